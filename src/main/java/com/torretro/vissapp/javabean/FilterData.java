/*
 * Bundles the project-list filter choices (owner ids, property types, sort option and state) into
 * one Serializable value. The only constructor takes all four, and each field can be replaced
 * later through its setter.
 */
package com.torretro.vissapp.javabean;

import com.torretro.vissapp.view.SortModel;

import java.io.Serializable;
import java.util.List;

/***
 * @Description 项目列表筛选数据
 */
public class FilterData implements Serializable {

    /**
     * These fields are package-private, so classes in this package can read or write them without
     * going through the setters.
     */
    List<Long> selectedOwner; //业主
    List<String> propertyTypeList; //物业类型
    SortModel sortModel; //排序
    String state;  //状态

    /**
     * Stores the list references as given, without copying, so later changes to the caller's lists
     * show through here; null arguments stay null.
     */
    public FilterData(List<Long> selectedOwner, List<String> propertyTypeList, SortModel sortModel, String state) {
        this.selectedOwner = selectedOwner;
        this.propertyTypeList = propertyTypeList;
        this.sortModel = sortModel;
        this.state = state;
    }

    public List<Long> getSelectedOwner() {
        return selectedOwner;
    }

    public void setSelectedOwner(List<Long> selectedOwner) {
        this.selectedOwner = selectedOwner;
    }

    public List<String> getPropertyTypeList() {
        return propertyTypeList;
    }

    public void setPropertyTypeList(List<String> propertyTypeList) {
        this.propertyTypeList = propertyTypeList;
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
