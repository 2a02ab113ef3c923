/*
 * Holds the outer record of a parsed response: location and property-type identifiers, unit and
 * room details, a list of Codens form fields, and lists of CodensUnitId and PropertyDataSource
 * entries. Every accessor passes its field through unchanged. Unlike Codens, unset strings and
 * lists therefore come back as null, and RoomId comes back as 0.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 解析最外面的大的数据模型
 * @ClassName: CodensBean
 */
public class CodensBean {
	/**
	 * 子数据的数据模型
	 */
	public List<Codens> Codens;
	/**
	 * 地址
	 */
	public String Address;
	/**
	 * 小区编号
	 */
	public String CommunityId;
	/**
	 * 类型名称
	 */
	public String PropertyTypeName;
	/**
	 * 类型id 
	 */
	public String PropertyTypeId;
	/**
	 * 类型编号
	 */
	public String PropertyTypeCode;
	/**
	 * 项目名称
	 */
	public String ProjectName;
	/**
	 * 单元号
	 */
	public String UnitNo;
	/**
	 * 单元名称
	 */
	public String UnitName;
	/**
	 * 房间号id
	 */
	public long RoomId;
	/**
	 * 房间名称 
	 */
	public String RoomName;
	
	/**
	 * 单元楼层值和名称
	 */
	public List<CodensUnitId> UnitId;
	
	/**
	 * 物业类型的数据源
	 */
	public List<PropertyDataSource> PropertyDataSource;

	/**
	 * UnitId here is a list of CodensUnitId, whereas Enquiry stores a field of the same name as a
	 * single String, so values do not carry across between the two without choosing or converting.
	 */
	public List<CodensUnitId> getUnitId() {
		return UnitId;
	}

	public List<PropertyDataSource> getPropertyDataSource() {
		return PropertyDataSource;
	}

	public void setPropertyDataSource(List<PropertyDataSource> propertyDataSource) {
		PropertyDataSource = propertyDataSource;
	}

	public void setUnitId(List<CodensUnitId> unitId) {
		UnitId = unitId;
	}

	public String getPropertyTypeCode() {
		return PropertyTypeCode;
	}
	
	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public String getUnitNo() {
		return UnitNo;
	}

	public void setUnitNo(String unitNo) {
		UnitNo = unitNo;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	/**
	 * RoomId is a primitive long, so a missing value reads as 0 rather than null, and a real room
	 * id of 0 cannot be told apart from unset.
	 */
	public long getRoomId() {
		return RoomId;
	}

	public void setRoomId(long roomId) {
		RoomId = roomId;
	}

	public String getRoomName() {
		return RoomName;
	}

	public void setRoomName(String roomName) {
		RoomName = roomName;
	}

	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public void setPropertyTypeCode(String propertyTypeCode) {
		PropertyTypeCode = propertyTypeCode;
	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public String getPropertyTypeName() {
		return PropertyTypeName;
	}

	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Returns the stored list itself, so changes made through the result change this bean, and a
	 * field that was never set is returned as null.
	 */
	public List<Codens> getCodens() {
		return Codens;
	}

	public void setCodens(List<Codens> codens) {
		Codens = codens;
	}

}
