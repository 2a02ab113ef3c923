/*
 * Wraps a Data list of MyBusinessBeanData rows; getData returns null until setData is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class MyBusinessBean {

    List<MyBusinessBeanData> Data;

    public List<MyBusinessBeanData> getData() {
        return Data;
    }

    public void setData(List<MyBusinessBeanData> data) {
        Data = data;
    }
}
