/*
 * Holds the form data of one valuation enquiry: community and property-type identifiers, unit,
 * room and floors, area and prices, completion year and orientation. It also holds region codes,
 * an assessment time and a JSONArray of additional entries. It is Serializable with a fixed
 * serialVersionUID, so its field layout is part of any serialized form. Accessors pass values
 * through unchanged, and nothing here computes one field from another.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * 询价中保存发布时的表单数据模型
 * @ClassName: Enquiry
 */
public class Enquiry implements Serializable {

	/**
	 * A fixed version id lets instances serialized earlier be read back after compatible edits;
	 * changing it makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String Address;//或者是 单元楼层
    private long Id;
	private String CommunityId;// 小区Id(用于楼盘信息中的楼盘Id)
    private String ProjectName;// 小区名称(用于楼盘信息中的楼盘名称)
	private String PropertyTypeCode;// 物业类型code
	private String PropertyTypeId;// 物业类型id
	private String PropertyTypeName;// 物业类型名称
	private String RoomName;// 户型名字
	private String SystemAddress;//系统后台的地址
	private String StructureArea;//建筑面积

	/**
	 * PropertyID is kept apart from Id; both are long and read 0 when unset.
	 */
	private long PropertyID; // 编号Id
	/**
	 * AssessmentTime is public, so it can be changed directly as well as through its setter.
	 */
	public String AssessmentTime;// 估价时间
	private String CompletionYear;// 竣工年代
	private String Toward;// 朝向
	private String UnitId;// 单元号id
	private String UnitName;// 单元号
	/**
	 * Floors are held as lists of Integer, not single numbers, and the getters return the stored
	 * list itself, so changes made through it change this enquiry.
	 */
	private List<Integer> FloorId;// 当前楼层
	private List<Integer> TotalFloor;// 总楼层
	private double UnitPrice;// 单价
	/**
	 * TotalPrice is stored as given and is not derived from UnitPrice; StructureArea is text, so
	 * any such calculation must parse it first.
	 */
	private double TotalPrice;// 总价
	private double DecorationUnitPrice;//装修单价
	/**
	 * Additionals holds a fastjson JSONArray as is, so its elements are untyped JSON values that
	 * the caller must interpret.
	 */
	private JSONArray Additionals;
	
	/**
	 * RegionCode and CountyCode are long here, while Community_List holds codes with the same
	 * names as String, so moving values between them needs a parse, which fails on non-numeric
	 * text.
	 */
	private long RegionCode;// 城市
		
	private long CountyCode;//区域
	
	
	

	public long getPropertyID() {
		return PropertyID;
	}

	public void setPropertyID(long propertyID) {
		PropertyID = propertyID;
	}

	public long getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(long regionCode) {
		RegionCode = regionCode;
	}

	public long getCountyCode() {
		return CountyCode;
	}

	public void setCountyCode(long countyCode) {
		CountyCode = countyCode;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}



	public JSONArray getAdditionals() {
		return Additionals;
	}

	public void setAdditionals(JSONArray additionals) {
		Additionals = additionals;
	}

	public String getUnitId() {
		return UnitId;
	}

	public void setUnitId(String unitId) {
		UnitId = unitId;
	}

	public String getToward() {
		return Toward;
	}

	public void setToward(String toward) {
		Toward = toward;
	}

	public String getCompletionYear() {
		return CompletionYear;
	}

	public void setCompletionYear(String completionYear) {
		CompletionYear = completionYear;
	}

	public String getPropertyTypeName() {
		return PropertyTypeName;
	}

	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}

	public String getPropertyTypeCode() {
		return PropertyTypeCode;
	}

	public void setPropertyTypeCode(String propertyTypeCode) {
		PropertyTypeCode = propertyTypeCode;
	}

	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public String getRoomName() {
		return RoomName;
	}

	public void setRoomName(String roomName) {
		RoomName = roomName;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public List<Integer> getTotalFloor() {
		return TotalFloor;
	}

	public void setTotalFloor(List<Integer> totalFloor) {
		TotalFloor = totalFloor;
	}

	public List<Integer> getFloorId() {
		return FloorId;
	}

	public void setFloorId(List<Integer> floorId) {
		FloorId = floorId;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getAssessmentTime() {
		return AssessmentTime;
	}

	public void setAssessmentTime(String assessmentTime) {
		AssessmentTime = assessmentTime;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

    public String getSystemAddress() {
        return SystemAddress;
    }

    public void setSystemAddress(String systemAddress) {
        SystemAddress = systemAddress;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        UnitPrice = unitPrice;
    }
	public String getStructureArea() {
		return StructureArea;
	}

	public void setStructureArea(String structureArea) {
		StructureArea = structureArea;
	}

	public double getDecorationUnitPrice() {
		return DecorationUnitPrice;
	}

	public void setDecorationUnitPrice(double decorationUnitPrice) {
		DecorationUnitPrice = decorationUnitPrice;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}
}
