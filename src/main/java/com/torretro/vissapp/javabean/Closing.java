/*
 * Holds one listing record as six public fields: address, community alias, floor area, numeric ID,
 * image URL and project name. Code can read them directly or through the matching getters and
 * setters. It implements Serializable, so an instance can be passed whole wherever Java
 * serialization is used, and toString prints every field for logging.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

/**
 * 挂牌信息  的数据模型
 *
 */
public class Closing implements Serializable {


    public String Address;//地址
    public String CommunityAlias;//小区名称
    public double FloorArea;//建筑面积
    public int ID;//id
    public String ImgUrl;//图片
    public String ProjectName;//项目名称

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCommunityAlias() {
        return CommunityAlias;
    }

    public void setCommunityAlias(String communityAlias) {
        CommunityAlias = communityAlias;
    }

    public double getFloorArea() {
        return FloorArea;
    }

    public void setFloorArea(double floorArea) {
        FloorArea = floorArea;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    @Override
    public String toString() {
        // Output starts with the literal label Hang, then each field in declaration order; a null
        // string prints as null.
        return "Hang [Address=" + Address + ", CommunityAlias="
                + CommunityAlias + ", FloorArea=" + FloorArea + ", ID=" + ID
                + ", ImgUrl=" + ImgUrl + ", ProjectName=" + ProjectName + "]";
    }

    /**
     * Leaves the four strings null, FloorArea at 0.0 and ID at 0 until setters or direct
     * assignment fill them.
     */
    public Closing() {

    }

    /**
     * Arguments map one-to-one, in declaration order, onto the six fields, with no checking or
     * trimming of any value.
     */
    public Closing(String address, String communityAlias, double floorArea,
                 int id, String imgUrl, String projectName) {
        Address = address;
        CommunityAlias = communityAlias;
        FloorArea = floorArea;
        ID = id;
        ImgUrl = imgUrl;
        ProjectName = projectName;
    }
}
