package com.torretro.vissapp.event;

/**
 * Carries the survey base-info JSON array as text to FragmentBaseInfo.
 */
public class ReceiveBaseJsonEvent {
    private String jsonData;

    public ReceiveBaseJsonEvent(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
    }
}
