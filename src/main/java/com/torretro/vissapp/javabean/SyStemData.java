/*
 * Holds one system data entry as public String fields: codes, address, level, property type, id
 * and project name, each also with a getter and setter. Because the fields are public, code can
 * change them without going through the setters, so a setter is not the only way a value changes.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class SyStemData  implements Serializable {
	
	public String CountyCode;      //区县Code 
	public String Address;          //地址
	public String CityCode;         //城市Code
	public String Level;            //级别
	public String PropertyType;     //物业类型
	public String Id;               //ID 
	public String projectName;      //楼盘名
	
	public String getCountyCode() {
		return CountyCode;
	}
	public void setCountyCode(String countyCode) {
		CountyCode = countyCode;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getPropertyType() {
		return PropertyType;
	}
	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}

	@Override
	public String toString() {
		// Prints six fields in a fixed order, and a null value appears as the text null. For
		// example, setting only Id to 7 gives SyStemData [Address=null, CityCode=null,
		// CountyCode=null, Level=null, PropertyType=null, Id=7].
		return "SyStemData [Address=" + Address + ", CityCode=" + CityCode
				+ ", CountyCode=" + CountyCode + ", Level=" + Level
				+ ", PropertyType=" + PropertyType + ", Id=" + Id + "]";
	}
	
	

}
