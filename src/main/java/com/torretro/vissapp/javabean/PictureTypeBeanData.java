/*
 * Wraps a Data list of PictureTypeBean entries, null until setData is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class PictureTypeBeanData {

    List<PictureTypeBean> Data;

    public List<PictureTypeBean> getData() {
        return Data;
    }

    public void setData(List<PictureTypeBean> data) {
        Data = data;
    }
}
