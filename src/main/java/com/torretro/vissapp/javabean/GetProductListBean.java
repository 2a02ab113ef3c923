/*
 * Outer wrapper for the list of GetProductListBeanData entries held under Data, which stays null
 * until setData is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/************************ 项目列表差异化业务最外层 ********************/

public class GetProductListBean {
    private List<GetProductListBeanData> Data ;

    public List<GetProductListBeanData> getData() {
        return Data;
    }

    public void setData(List<GetProductListBeanData> data) {
        Data = data;
    }

}
