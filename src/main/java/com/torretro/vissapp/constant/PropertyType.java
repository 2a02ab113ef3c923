package com.torretro.vissapp.constant;

/**
 *物业类型
 **/
public class PropertyType {
    /**
     * 土地
     */
    public static final long PROPERTY_TYPE_LAND = 8220654607515254848L;

    /**
     *整体
     */
    public static final long PROPERTY_TYPE_INTEGRATION = 20245;

    /**
     * 住宅
     */
    public static final long PROPERTY_TYPE_RESIDENTIAL = 92;
    /**
     * 办公
     */
    public static final long PROPERTY_TYPE_OFFICIAL = 25;
    /**
     * 工业
     */
    public static final long PROPERTY_TYPE_INDUSTRY = 96;
    /**
     * 商业
     */
    public static final long PROPERTY_TYPE_BUSINESS = 26;
}
