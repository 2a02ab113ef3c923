/*
 * Wraps one GIS JSON string; the field is package-private, so same-package code can read it
 * directly.
 */
package com.torretro.vissapp.event;

public class ReceiveGisJsonEvent {
    String gisJsonData;

    public ReceiveGisJsonEvent(String gisJsonData) {
        this.gisJsonData = gisJsonData;
    }

    public String getGisJsonData() {
        return gisJsonData;
    }

    public void setGisJsonData(String gisJsonData) {
        this.gisJsonData = gisJsonData;
    }
}
