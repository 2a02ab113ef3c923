/*
 * Describes one property type: its numeric id, name, code, default area id, and its areas as a raw
 * fastjson JSONObject. It also stores a clickFlag and an int imgResource, which are not derived
 * from any other field here.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONObject;

public class LoginBeanPropertyTypes {

    private long PropertyTypeId;
    private String Name;
    private String DefaultAreaId;
    /**
     * Areas stays untyped, so readers must pull keys out of the JSONObject themselves.
     * DefaultAreaId is a String while PropertyTypeId is a long.
     */
    private JSONObject Areas;
    private String Code;
    private boolean clickFlag;
    private int imgResource;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public JSONObject getAreas() {
        return Areas;
    }

    public void setAreas(JSONObject areas) {
        Areas = areas;
    }

    public long getPropertyTypeId() {
        return PropertyTypeId;
    }

    public void setPropertyTypeId(long propertyTypeId) {
        PropertyTypeId = propertyTypeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDefaultAreaId() {
        return DefaultAreaId;
    }

    public void setDefaultAreaId(String defaultAreaId) {
        DefaultAreaId = defaultAreaId;
    }
}
