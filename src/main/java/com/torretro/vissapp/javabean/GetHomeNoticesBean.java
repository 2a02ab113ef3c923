/*
 * Outer wrapper for the list of notice entries held under Data, which stays null until setData is
 * called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/*********************** 主页消息通知外层信息 **************************/

public class GetHomeNoticesBean {

    private List<GetHomeNoticesBeanData> Data ;

    public List<GetHomeNoticesBeanData> getData() {
        return Data;
    }

    public void setData(List<GetHomeNoticesBeanData> data) {
        Data = data;
    }

}
