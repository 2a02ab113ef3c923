/*
 * Holds one FileUrl string, stored and returned exactly as set.
 */
package com.torretro.vissapp.javabean;

public class PDFBeanData {

    private String FileUrl;

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
