/*
 * Entrust type codes kept as fixed numeric strings. ALL uses "0", which differs from every
 * specific type code.
 */
package com.torretro.vissapp.constant;

/**
 * 委托类型
 */
public class EntrustType {
    public static final String ALL="0";
    /**
     * 快速委托
     */
    public static final String QUICK="16941";
    /**
     * 系统委托
     */
    public static final String SYSTEMSHEET="10464";
    /**
     * 专家委托
     */
    public static final String ADVISOR="10465";
    /**
     * 出报告委托
     */
    public static final String REPROT="10466";
}
