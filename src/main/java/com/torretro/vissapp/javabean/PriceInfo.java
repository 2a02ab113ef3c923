/*
 * Holds one pricing result as a mutable bean: plain fields for location codes and for property,
 * unit and room identifiers, plus fastjson JSONArray and JSONObject fields that keep nested parts
 * of the data as raw JSON trees rather than typed objects. Each field is reached through its own
 * getter and setter, and no method checks or links one field to another, so callers may fill them
 * in any order. Only getPriceDescription replaces null, with an empty string. Every other getter
 * returns null for an unset reference and zero or false for an unset primitive.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PriceInfo {
	private static final long serialVersionUID = 1L;
	private String PriceDescription;
	private String Message; // 返回信息
	private String Status;
	/**
	 * Kept as a raw fastjson array rather than a typed list, so readers take elements out through
	 * JSONArray accessors and convert them themselves; it stays null until set.
	 */
	private JSONArray Additionals;
	private String Address;
	private long AreaID; // 区域编号
	private JSONArray Codens;
	private String CommunityId; // 小区ID
	private long CountyCode; // 县级代码
	/**
	 * Raw fastjson object; nothing here checks which keys it holds, so a reader must handle absent
	 * keys and null values.
	 */
	private JSONObject GisImg;
	/**
	 * Stored as an int array; the setter keeps the caller's array and the getter returns that same
	 * array, so changing its elements changes this bean.
	 */
	private int[] Floor; // 所在楼层
	private boolean ShowRang;
	private JSONObject HistoryPrice;
	private String ImgPath;
	private boolean isCompleted;
	private boolean isHistory;
	private String MakePriceTime;
	private long MethodID; // 定价方法
	private String ProjectName; // 项目名称
	/**
	 * Raw JSONArray even though this package has a PropertyDataSource bean; turning the elements
	 * into that type is left to the caller.
	 */
	private JSONArray PropertyDataSource;
	private long PropertyID; // 房地产ID
	private String PropertyTypeCode; // 类别代码
	private String PropertyTypeID; // 类别id
	/**
	 * Same raw form; the PropertyTypeInfos bean is not applied to these elements here.
	 */
	private JSONArray PropertyTypeInfos;
	private String PropertyTypeName; // 类别名称
	private long ProvinceCode; // 省级代码
	private long RegionCode; // 市级代码
	private long RoomId; // 房间ID
	private String RoomName; // 房间名称
	/**
	 * Typed as Object, so any value can be set, for example a number or a string; readers must
	 * check the runtime type before casting.
	 */
	private Object RoomNo; // 房间编号
	private long SettingType;
	private int[] TotalFloor; // 总楼层
	private Object UnitId; // 单元ID
	private String UnitName; // 单元名称
	private String UnitNo; // 单元编号


	/**
	 * Returns an empty string instead of null when no description was set, so callers can display
	 * or concatenate it without a null check; an empty string that was set explicitly comes back
	 * the same, so the two cases cannot be told apart.
	 */
	public String getPriceDescription() {
		return PriceDescription == null ? "":PriceDescription;
	}

	public void setPriceDescription(String priceDescription) {
		PriceDescription = priceDescription;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public JSONArray getAdditionals() {
		return Additionals;
	}

	public void setAdditionals(JSONArray additionals) {
		Additionals = additionals;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Primitive long, so an unset AreaID reads as 0 and cannot be told apart from a real zero; the
	 * other long codes below behave the same way.
	 */
	public long getAreaID() {
		return AreaID;
	}

	public void setAreaID(long areaID) {
		AreaID = areaID;
	}

	public JSONArray getCodens() {
		return Codens;
	}

	public void setCodens(JSONArray codens) {
		Codens = codens;
	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public long getCountyCode() {
		return CountyCode;
	}

	public void setCountyCode(long countyCode) {
		CountyCode = countyCode;
	}

	public JSONObject getGisImg() {
		return GisImg;
	}

	public void setGisImg(JSONObject gisImg) {
		GisImg = gisImg;
	}

	public int[] getFloor() {
		return Floor;
	}

	public boolean isShowRang() {
		return ShowRang;
	}

	public void setShowRang(boolean showRang) {
		ShowRang = showRang;
	}

	public void setFloor(int[] floor) {
		Floor = floor;
	}

	public JSONObject getHistoryPrice() {
		return HistoryPrice;
	}

	public void setHistoryPrice(JSONObject historyPrice) {
		HistoryPrice = historyPrice;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	/**
	 * The field and the getter share the name isCompleted, but under bean naming this getter and
	 * setCompleted expose a property called completed; the isHistory and setHistory pair works the
	 * same way.
	 */
	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

	public String getMakePriceTime() {
		return MakePriceTime;
	}

	public void setMakePriceTime(String makePriceTime) {
		MakePriceTime = makePriceTime;
	}

	public long getMethodID() {
		return MethodID;
	}

	public void setMethodID(long methodID) {
		MethodID = methodID;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public JSONArray getPropertyDataSource() {
		return PropertyDataSource;
	}

	public void setPropertyDataSource(JSONArray propertyDataSource) {
		PropertyDataSource = propertyDataSource;
	}

	public long getPropertyID() {
		return PropertyID;
	}

	public void setPropertyID(long propertyID) {
		PropertyID = propertyID;
	}

	public String getPropertyTypeCode() {
		return PropertyTypeCode;
	}

	public void setPropertyTypeCode(String propertyTypeCode) {
		PropertyTypeCode = propertyTypeCode;
	}

	public String getPropertyTypeID() {
		return PropertyTypeID;
	}

	public void setPropertyTypeID(String propertyTypeID) {
		PropertyTypeID = propertyTypeID;
	}

	public JSONArray getPropertyTypeInfos() {
		return PropertyTypeInfos;
	}

	public void setPropertyTypeInfos(JSONArray propertyTypeInfos) {
		PropertyTypeInfos = propertyTypeInfos;
	}

	public String getPropertyTypeName() {
		return PropertyTypeName;
	}

	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}

	public long getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(long provinceCode) {
		ProvinceCode = provinceCode;
	}

	public long getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(long regionCode) {
		RegionCode = regionCode;
	}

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

	public Object getRoomNo() {
		return RoomNo;
	}

	public void setRoomNo(Object roomNo) {
		RoomNo = roomNo;
	}

	public long getSettingType() {
		return SettingType;
	}

	public void setSettingType(long settingType) {
		SettingType = settingType;
	}

	public int[] getTotalFloor() {
		return TotalFloor;
	}

	public void setTotalFloor(int[] totalFloor) {
		TotalFloor = totalFloor;
	}

	public Object getUnitId() {
		return UnitId;
	}

	public void setUnitId(Object unitId) {
		UnitId = unitId;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public String getUnitNo() {
		return UnitNo;
	}

	public void setUnitNo(String unitNo) {
		UnitNo = unitNo;
	}


}
