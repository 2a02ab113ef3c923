/*
 * Parses server timestamps in one fixed pattern and returns null when the text doesn't match.
 */
package com.torretro.vissapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析
 */
public class DateUtil {

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，失败返回null
     */
    public static Date parseDateFormat(String time) {
        try {
            // Creates a new formatter for each call and parses in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
