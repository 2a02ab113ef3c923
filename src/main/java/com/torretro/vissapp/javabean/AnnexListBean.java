/*
 * Wraps the list of attachment records held under Data.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

//评估附件对象
public class AnnexListBean {

    List<AnnexListBeanData> Data;

    public List<AnnexListBeanData> getData() {
        return Data;
    }

    public void setData(List<AnnexListBeanData> Data) {
        this.Data = Data;
    }
}
