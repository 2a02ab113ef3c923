package com.torretro.vissapp.constant;

/**
 *订单的静态常量设置
 */

public class Sheet {

    /**
     * 初始的单号
     */
    public static String ORIGIN_SHEET_ID ="";
    /**
     * 初始的单号
     */
    public static String ORIGIN_SHEET_NUMBER ="";
}
