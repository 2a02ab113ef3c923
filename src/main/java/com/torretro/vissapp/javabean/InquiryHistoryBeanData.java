/*
 * Holds one inquiry history entry: location codes, room, floor and unit details, property type,
 * pricing method and time, plus three lists of nested records. Every field has a plain getter and
 * setter, and the getters hand back the stored JSONObject and lists themselves, so editing them
 * changes this bean. Several fields share names with HistoryAssessDetailBean but use other types,
 * so copying between the two needs conversion.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InquiryHistoryBeanData {

	private long RoomId;

	public long getRoomId() {
		return RoomId;
	}

	public void setRoomId(long roomId) {
		RoomId = roomId;
	}

	/**
	 * Kept as a fastjson JSONObject rather than a typed class, so its contents have no fixed shape
	 * in this class.
	 */
	private JSONObject RoomNo;

	public JSONObject getRoomNo() {
		return RoomNo;
	}

	public void setRoomNo(JSONObject roomNo) {
		RoomNo = roomNo;
	}

	/**
	 * SessionGuid appears only in this bean, not in HistoryAssessDetailBean.
	 */
	private String SessionGuid;

	public String getSessionGuid() {
		return SessionGuid;
	}

	public void setSessionGuid(String sessionGuid) {
		SessionGuid = sessionGuid;
	}

	private long ProvinceCode;

	public long getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(long provinceCode) {
		ProvinceCode = provinceCode;
	}

	private long RegionCode;

	public long getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(long regionCode) {
		RegionCode = regionCode;
	}

	private long CountyCode;

	public long getCountyCode() {
		return CountyCode;
	}

	public void setCountyCode(long countyCode) {
		CountyCode = countyCode;
	}

	private String RoomName;

	/**
	 * Floor is a String here while TotalFloor is a list of integers; HistoryAssessDetailBean holds
	 * both as int arrays, so moving values between them needs parsing or formatting.
	 */
	private String Floor;

	private List<Integer> TotalFloor;

	private String PropertyTypeName;

	private String PropertyTypeId;

	public String getRoomName() {
		return RoomName;
	}
	
	public String getFloor() {
		return Floor;
	}
	
	public List<Integer> getTotalFloor() {
		return TotalFloor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public void setTotalFloor(List<Integer> totalFloor) {
		TotalFloor = totalFloor;
	}

	public String getPropertyTypeName() {
		return PropertyTypeName;
	}

	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}

	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public void setRoomName(String roomName) {
		RoomName = roomName;
	}

	/**
	 * Held as int, unlike the long PropertyID in HistoryAssessDetailBean, so a value above
	 * 2147483647 cannot be stored here without loss.
	 */
	private int PropertyID;
	
	public int getPropertyID() {
		return PropertyID;
	}

	public void setPropertyID(int propertyID) {
		PropertyID = propertyID;
	}

	private long AreaID;

	public long getAreaID() {
		return AreaID;
	}

	public void setAreaID(long areaID) {
		AreaID = areaID;
	}

	/**
	 * SettingType and MethodID are int here but long in HistoryAssessDetailBean, so copying into
	 * this bean needs narrowing casts.
	 */
	private int SettingType;

	public int getSettingType() {
		return SettingType;
	}

	public void setSettingType(int settingType) {
		SettingType = settingType;
	}

	private int MethodID;

	public int getMethodID() {
		return MethodID;
	}

	public void setMethodID(int methodID) {
		MethodID = methodID;
	}

	private String PropertyTypeCode;

	public String getPropertyTypeCode() {
		return PropertyTypeCode;
	}

	public void setPropertyTypeCode(String propertyTypeCode) {
		PropertyTypeCode = propertyTypeCode;
	}

	private String MakePriceTime;

	public String getMakePriceTime() {
		return MakePriceTime;
	}

	public void setMakePriceTime(String makePriceTime) {
		MakePriceTime = makePriceTime;
	}

	private String Address;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	private String CommunityId;

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	private String ProjectName;

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	private String UnitNo;

	public String getUnitNo() {
		return UnitNo;
	}

	public void setUnitNo(String unitNo) {
		UnitNo = unitNo;
	}

	private String UnitName;

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	/**
	 * A typed list of InquiryHistoryBeanUnitId, whereas HistoryAssessDetailBean keeps UnitId as a
	 * raw JSONArray.
	 */
	private List<InquiryHistoryBeanUnitId> UnitId;

	public List<InquiryHistoryBeanUnitId> getUnitId() {
		return UnitId;
	}

	public void setUnitId(List<InquiryHistoryBeanUnitId> unitId) {
		UnitId = unitId;
	}

	/**
	 * The field has the same name as its element type; Java keeps them apart because the generic
	 * argument is read in a type context.
	 */
	private List<Codens> Codens;

	public List<Codens> getCodens() {
		return Codens;
	}

	public void setCodens(List<Codens> codens) {
		Codens = codens;
	}

	private List<PropertyTypeInfos> PropertyTypeInfos;

	public List<PropertyTypeInfos> getPropertyTypeInfos() {
		return PropertyTypeInfos;
	}

	public void setPropertyTypeInfos(
			List<PropertyTypeInfos> propertyTypeInfos) {
		PropertyTypeInfos = propertyTypeInfos;
	}
	
	
	

	
}
