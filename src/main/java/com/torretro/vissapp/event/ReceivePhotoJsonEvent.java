/*
 * Wraps a photo JSON string, stored exactly as passed to the constructor and replaceable through
 * the setter.
 */
package com.torretro.vissapp.event;

public class ReceivePhotoJsonEvent {
    private String photoJsonData;

    public ReceivePhotoJsonEvent(String jsonDataString) {
        this.photoJsonData = jsonDataString;
    }

    public String getPhotoJsonData() {
        return photoJsonData;
    }

    public void setPhotoJsonData(String photoJsonData) {
        this.photoJsonData = photoJsonData;
    }
}
