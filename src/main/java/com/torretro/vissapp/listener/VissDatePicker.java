package com.torretro.vissapp.listener;

/**
 * Receives the date picked in VissUtils' date dialog.
 */
public interface VissDatePicker {

    void onDatePicker(String date);
}
