/*
 * Wraps a Data list of PDFBeanData entries, null until setData is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class PDFBean {

    List<PDFBeanData> Data;

    public List<PDFBeanData> getData() {
        return Data;
    }

    public void setData(List<PDFBeanData> data) {
        Data = data;
    }
}
