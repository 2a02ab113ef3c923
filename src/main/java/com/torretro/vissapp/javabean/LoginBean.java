/*
 * Holds what a login returns about the user's company: its id and name, the default property type
 * id and the property type list. It also keeps the user model as a raw fastjson JSONObject. The
 * getters for the name and the list replace null with an empty value.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginBean {

    private long CompanyId;
    private String CompanyName;
    private long DefaultPropertyTypeId;
    private List<LoginBeanPropertyTypes> PropertyTypes;
    private JSONObject UserModel;

    public long getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(long companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName == null ? "" : CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public long getDefaultPropertyTypeId() {
        return DefaultPropertyTypeId;
    }

    public void setDefaultPropertyTypeId(long defaultPropertyTypeId) {
        DefaultPropertyTypeId = defaultPropertyTypeId;
    }

    public List<LoginBeanPropertyTypes> getPropertyTypes() {
        // When no list was set, this returns a fresh empty list on each call. Items added to that
        // list are not kept in this bean; call setPropertyTypes to store a list.
        if (PropertyTypes == null) {
            return new ArrayList<>();
        }
        return PropertyTypes;
    }

    public void setPropertyTypes(List<LoginBeanPropertyTypes> propertyTypes) {
        PropertyTypes = propertyTypes;
    }

    public JSONObject getUserModel() {
        return UserModel;
    }

    public void setUserModel(JSONObject userModel) {
        UserModel = userModel;
    }

}
