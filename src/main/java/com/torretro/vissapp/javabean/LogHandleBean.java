/*
 * Wraps a Data list of LogHandleBeanData entries, null until setData is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class LogHandleBean {
    List<LogHandleBeanData> Data;

    public List<LogHandleBeanData> getData() {
        return Data;
    }

    public void setData(List<LogHandleBeanData> data) {
        Data = data;
    }
}
