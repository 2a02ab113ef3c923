package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Serializable, so every field type must stay serializable too. Adding a field of a
 * non-serializable type makes writing an instance throw NotSerializableException. The JSON-typed
 * fields hold whatever structure was parsed, and nothing here checks their contents.
 */
public class HistoryAssessDetailBean implements Serializable{
	
	/**
	 * Fixed so that instances written earlier still read back after compatible edits. Changing it
	 * makes reading those older forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private JSONArray Additionals;
	private String Address;
	private long AreaID;
	private JSONArray Codens;
	private String CommunityId;
	private long CountyCode; 
	/**
	 * Floor and TotalFloor are int arrays here. InquiryHistoryBeanData holds Floor as a String and
	 * TotalFloor as a List of Integer, so copying between the two needs conversion.
	 */
	private int [] Floor; 
	private JSONObject GisImg;
	private JSONObject HistoryPrice;
	private String ImgPath; 
	/**
	 * Exposed through isCompleted and setCompleted, so bean-style mappers see the property as
	 * "completed", not "isCompleted". Likewise isHistory appears as "history".
	 */
	private boolean isCompleted;
	private boolean isHistory; 
	private String MakePriceTime;
	/**
	 * MethodID, PropertyID and SettingType are long here but int in InquiryHistoryBeanData. Values
	 * above 2147483647 do not fit there.
	 */
	private long MethodID; 
	private String ProjectName; 
	private JSONArray PropertyDataSource; 
	private long PropertyID;
	private String PropertyTypeCode; 
	private String PropertyTypeID; 
	private JSONArray PropertyTypeInfos; 
	private String PropertyTypeName; 
	private long ProvinceCode; 
	private long RegionCode;
	private long RoomId; 
	private String RoomName; 
	private JSONObject RoomNo; 
	private long SettingType; 
	private boolean ShowRang; 
	private int [] TotalFloor; 
	private JSONArray UnitId; 
	private String UnitName; 
	private String UnitNo; 
	private String PriceDescription;
	/**
	 * @return the priceDescription
	 */
	public String getPriceDescription() {
		// Never returns null: an unset description reads as an empty string. The other String
		// getters in this class return null when unset.
		return PriceDescription==null?"":PriceDescription;
	}
	/**
	 * @param priceDescription the priceDescription to set
	 */
	public void setPriceDescription(String priceDescription) {
		this.PriceDescription = priceDescription;
	}
	/**
	 * @return the showRang
	 */
	public boolean isShowRang() {
		return ShowRang;
	}
	/**
	 * @param showRang the showRang to set
	 */
	public void setShowRang(boolean showRang) {
		this.ShowRang = showRang;
	}
	/**
	 * @return the additionals
	 */
	public JSONArray getAdditionals() {
		return Additionals;
	}
	/**
	 * @param additionals the additionals to set
	 */
	public void setAdditionals(JSONArray additionals) {
		Additionals = additionals;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return Address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * @return the areaID
	 */
	public long getAreaID() {
		return AreaID;
	}
	/**
	 * @param areaID the areaID to set
	 */
	public void setAreaID(long areaID) {
		AreaID = areaID;
	}
	/**
	 * @return the codens
	 */
	public JSONArray getCodens() {
		return Codens;
	}
	/**
	 * @param codens the codens to set
	 */
	public void setCodens(JSONArray codens) {
		Codens = codens;
	}
	/**
	 * @return the communityId
	 */
	public String getCommunityId() {
		return CommunityId;
	}
	/**
	 * @param communityId the communityId to set
	 */
	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}
	/**
	 * @return the countyCode
	 */
	public long getCountyCode() {
		return CountyCode;
	}
	/**
	 * @param countyCode the countyCode to set
	 */
	public void setCountyCode(long countyCode) {
		CountyCode = countyCode;
	}
	/**
	 * @return the gisImg
	 */
	public JSONObject getGisImg() {
		return GisImg;
	}
	/**
	 * @param gisImg the gisImg to set
	 */
	public void setGisImg(JSONObject gisImg) {
		GisImg = gisImg;
	}
	/**
	 * @return the floor
	 */
	public int[] getFloor() {
		// Returns the stored array itself, so writes by the caller change this bean. The same
		// holds for getTotalFloor and for the JSON objects and arrays returned by the other
		// getters.
		return Floor;
	}
	/**
	 * @param floor the floor to set
	 */
	public void setFloor(int[] floor) {
		Floor = floor;
	}
	/**
	 * @return the historyPrice
	 */
	public JSONObject getHistoryPrice() {
		return HistoryPrice;
	}
	/**
	 * @param historyPrice the historyPrice to set
	 */
	public void setHistoryPrice(JSONObject historyPrice) {
		HistoryPrice = historyPrice;
	}
	/**
	 * @return the imgPath
	 */
	public String getImgPath() {
		return ImgPath;
	}
	/**
	 * @param imgPath the imgPath to set
	 */
	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}
	/**
	 * @return the isCompleted
	 */
	public boolean isCompleted() {
		return isCompleted;
	}
	/**
	 * @param isCompleted the isCompleted to set
	 */
	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}
	/**
	 * @return the isHistory
	 */
	public boolean isHistory() {
		return isHistory;
	}
	/**
	 * @param isHistory the isHistory to set
	 */
	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}
	/**
	 * @return the makePriceTime
	 */
	public String getMakePriceTime() {
		return MakePriceTime;
	}
	/**
	 * @param makePriceTime the makePriceTime to set
	 */
	public void setMakePriceTime(String makePriceTime) {
		MakePriceTime = makePriceTime;
	}
	/**
	 * @return the methodID
	 */
	public long getMethodID() {
		return MethodID;
	}
	/**
	 * @param methodID the methodID to set
	 */
	public void setMethodID(long methodID) {
		MethodID = methodID;
	}
	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return ProjectName;
	}
	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	/**
	 * @return the propertyDataSource
	 */
	public JSONArray getPropertyDataSource() {
		return PropertyDataSource;
	}
	/**
	 * @param propertyDataSource the propertyDataSource to set
	 */
	public void setPropertyDataSource(JSONArray propertyDataSource) {
		PropertyDataSource = propertyDataSource;
	}
	/**
	 * @return the propertyID
	 */
	public long getPropertyID() {
		return PropertyID;
	}
	/**
	 * @param propertyID the propertyID to set
	 */
	public void setPropertyID(long propertyID) {
		PropertyID = propertyID;
	}
	/**
	 * @return the propertyTypeCode
	 */
	public String getPropertyTypeCode() {
		return PropertyTypeCode;
	}
	/**
	 * @param propertyTypeCode the propertyTypeCode to set
	 */
	public void setPropertyTypeCode(String propertyTypeCode) {
		PropertyTypeCode = propertyTypeCode;
	}
	/**
	 * @return the propertyTypeID
	 */
	public String getPropertyTypeID() {
		return PropertyTypeID;
	}
	/**
	 * @param propertyTypeID the propertyTypeID to set
	 */
	public void setPropertyTypeID(String propertyTypeID) {
		PropertyTypeID = propertyTypeID;
	}
	/**
	 * @return the propertyTypeInfos
	 */
	public JSONArray getPropertyTypeInfos() {
		return PropertyTypeInfos;
	}
	/**
	 * @param propertyTypeInfos the propertyTypeInfos to set
	 */
	public void setPropertyTypeInfos(JSONArray propertyTypeInfos) {
		PropertyTypeInfos = propertyTypeInfos;
	}
	/**
	 * @return the propertyTypeName
	 */
	public String getPropertyTypeName() {
		return PropertyTypeName;
	}
	/**
	 * @param propertyTypeName the propertyTypeName to set
	 */
	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}
	/**
	 * @return the provinceCode
	 */
	public long getProvinceCode() {
		return ProvinceCode;
	}
	/**
	 * @param provinceCode the provinceCode to set
	 */
	public void setProvinceCode(long provinceCode) {
		ProvinceCode = provinceCode;
	}
	/**
	 * @return the regionCode
	 */
	public long getRegionCode() {
		return RegionCode;
	}
	/**
	 * @param regionCode the regionCode to set
	 */
	public void setRegionCode(long regionCode) {
		RegionCode = regionCode;
	}
	/**
	 * @return the roomId
	 */
	public long getRoomId() {
		return RoomId;
	}
	/**
	 * @param roomId the roomId to set
	 */
	public void setRoomId(long roomId) {
		RoomId = roomId;
	}
	/**
	 * @return the roomName
	 */
	public String getRoomName() {
		return RoomName;
	}
	/**
	 * @param roomName the roomName to set
	 */
	public void setRoomName(String roomName) {
		RoomName = roomName;
	}
	/**
	 * @return the roomNo
	 */
	public JSONObject getRoomNo() {
		return RoomNo;
	}
	/**
	 * @param roomNo the roomNo to set
	 */
	public void setRoomNo(JSONObject roomNo) {
		RoomNo = roomNo;
	}
	/**
	 * @return the settingType
	 */
	public long getSettingType() {
		return SettingType;
	}
	/**
	 * @param settingType the settingType to set
	 */
	public void setSettingType(long settingType) {
		SettingType = settingType;
	}
	/**
	 * @return the totalFloor
	 */
	public int[] getTotalFloor() {
		return TotalFloor;
	}
	/**
	 * @param totalFloor the totalFloor to set
	 */
	public void setTotalFloor(int[] totalFloor) {
		TotalFloor = totalFloor;
	}
	/**
	 * @return the unitId
	 */
	public JSONArray getUnitId() {
		return UnitId;
	}
	/**
	 * @param unitId the unitId to set
	 */
	public void setUnitId(JSONArray unitId) {
		UnitId = unitId;
	}
	/**
	 * @return the unitName
	 */
	public String getUnitName() {
		return UnitName;
	}
	/**
	 * @param unitName the unitName to set
	 */
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	/**
	 * @return the unitNo
	 */
	public String getUnitNo() {
		return UnitNo;
	}
	/**
	 * @param unitNo the unitNo to set
	 */
	public void setUnitNo(String unitNo) {
		UnitNo = unitNo;
	}
	
	
}
