/*
 * Holds one record of returned price data as a flat set of private fields, each reached through a
 * plain getter and setter pair that stores or returns the value with no checks, no conversion and
 * no link to any other field. Implementing Serializable lets an instance be written with Java
 * serialization. Every field is a primitive, a String or a Double, so the whole object can be
 * written that way. Times such as PurchaseTime, TimePoint and CreateTime stay as unparsed text.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class ReturnPriceBeanItems  implements Serializable{
	/**
	 * Identifiers and codes held as long default to 0 until set, so a stored 0 cannot be told
	 * apart from a value that was never supplied.
	 */
	private long Id;
	private long CreateUserId;
	private String CreateUser;
	private String CreateUserMobile;
	private long AdvisorOrganizeId;
	private String AdvisorOrganizeName;
	private long CompanyId;
	private String CompanyName;
	private long PropertyType;
	private long ProductId;
	
	private long AdvisoryPersonId;
	private long InquiryHistoryId;
	private String PurchaseTime;
	/**
	 * This is a boxed Double, unlike the float prices below, so it stays null until set. Unboxing
	 * a null result from getPurchasePrice into a double throws NullPointerException.
	 */
	private Double PurchasePrice;
	
	/**
	 * Defaults to 0, and the setter stores any int, negative values included.
	 */
	private int ReadJustCount;
	/**
	 * Defaults to false until setIsReadjust is called.
	 */
	private boolean IsReadjust;
	/**
	 * Region codes are numeric here, unlike the String CityCode and CountyCode kept by SyStemData,
	 * so a text code has to be converted to a long before it can be set.
	 */
	private long Province;
	private long County;
	private long City;
	private String PurposeName;
	private int StateType;
	private String TimePoint;
	/**
	 * Float fields default to 0.0f and carry only about seven significant digits. For example, a
	 * value of 12345678.9 is stored as 12345679.0.
	 */
	private float FloorAcreage;
	private String Proposer;
	private float LandAcreage;
	private String Remarks;
	private String LandTenureTypes;
	private String LandTenureTypeName;
	/**
	 * Stored exactly as given. Nothing computes it from AssessSinglePrice and an area, and nothing
	 * keeps the two consistent when either one is set.
	 */
	private float AssessTotalPrice;
	private float AssessSinglePrice;
	private String PriceType;

	private String Number;
	private String CreateTime;
	private String DetailAddress;
	private String ObligeeName;
	private String ProjectName;
	private String Email;
	
	/**
	 * Boxed like PurchasePrice, so null marks an unset area, while the float acreages above read 0
	 * when unset.
	 */
	private Double InternalArea;
	private String CompletionYear;
	
	public int getReadJustCount() {
		return ReadJustCount;
	}
	/**
	 * Each setter assigns straight to the capitalised field without this. That works because the
	 * lowercase parameter name differs from the field. A parameter renamed to match the field
	 * would shadow it, and the assignment would then change nothing.
	 */
	public void setReadJustCount(int readJustCount) {
		ReadJustCount = readJustCount;
	}
	public boolean isReadjust() {
		return IsReadjust;
	}
	public void setIsReadjust(boolean isReadjust) {
		IsReadjust = isReadjust;
	}
	public String getPriceType() {
		return PriceType;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public long getAdvisoryPersonId() {
		return AdvisoryPersonId;
	}
	public void setAdvisoryPersonId(long advisoryPersonId) {
		AdvisoryPersonId = advisoryPersonId;
	}
	public long getInquiryHistoryId() {
		return InquiryHistoryId;
	}
	public void setInquiryHistoryId(long inquiryHistoryId) {
		InquiryHistoryId = inquiryHistoryId;
	}
	public String getPurchaseTime() {
		return PurchaseTime;
	}
	public void setPurchaseTime(String purchaseTime) {
		PurchaseTime = purchaseTime;
	}
	public Double getPurchasePrice() {
		return PurchasePrice;
	}
	public void setPurchasePrice(Double purchasePrice) {
		PurchasePrice = purchasePrice;
	}
	public Double getInternalArea() {
		return InternalArea;
	}
	public void setInternalArea(Double internalArea) {
		InternalArea = internalArea;
	}
	public String getCompletionYear() {
		return CompletionYear;
	}
	public void setCompletionYear(String completionYear) {
		CompletionYear = completionYear;
	}
	public String getLandTenureTypes() {
		return LandTenureTypes;
	}
	public void setLandTenureTypes(String landTenureTypes) {
		LandTenureTypes = landTenureTypes;
	}
	public String getLandTenureTypeName() {
		return LandTenureTypeName;
	}
	public void setLandTenureTypeName(String landTenureTypeName) {
		LandTenureTypeName = landTenureTypeName;
	}
	public String getPurposeName() {
		return PurposeName;
	}
	public void setPurposeName(String purposeName) {
		PurposeName = purposeName;
	}
	public String getObligeeName() {
		return ObligeeName;
	}
	public void setObligeeName(String obligeeName) {
		ObligeeName = obligeeName;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public float getLandAcreage() {
		return LandAcreage;
	}
	public void setLandAcreage(float landAcreage) {
		LandAcreage = landAcreage;
	}
	public float getAssessSinglePrice() {
		return AssessSinglePrice;
	}
	public void setAssessSinglePrice(float assessSinglePrice) {
		AssessSinglePrice = assessSinglePrice;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getProposer() {
		return Proposer;
	}
	public void setProposer(String proposer) {
		Proposer = proposer;
	}
	public String getDetailAddress() {
		return DetailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}
	public long getPropertyType() {
		return PropertyType;
	}
	public void setPropertyType(long propertyType) {
		PropertyType = propertyType;
	}
	public long getProvince() {
		return Province;
	}
	public void setProvince(long province) {
		Province = province;
	}
	public long getCounty() {
		return County;
	}
	public void setCounty(long county) {
		County = county;
	}
	public long getCity() {
		return City;
	}
	public void setCity(long city) {
		City = city;
	}
	public float getAssessTotalPrice() {
		return AssessTotalPrice;
	}
	public void setAssessTotalPrice(float assessTotalPrice) {
		AssessTotalPrice = assessTotalPrice;
	}
	public float getFloorAcreage() {
		return FloorAcreage;
	}
	public void setFloorAcreage(float floorAcreage) {
		FloorAcreage = floorAcreage;
	}
	public String getTimePoint() {
		return TimePoint;
	}
	public void setTimePoint(String timePoint) {
		TimePoint = timePoint;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getAdvisorOrganizeName() {
		return AdvisorOrganizeName;
	}
	public void setAdvisorOrganizeName(String advisorOrganizeName) {
		AdvisorOrganizeName = advisorOrganizeName;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	public String getCreateUserMobile() {
		return CreateUserMobile;
	}
	public void setCreateUserMobile(String createUserMobile) {
		CreateUserMobile = createUserMobile;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public long getAdvisorOrganizeId() {
		return AdvisorOrganizeId;
	}
	public void setAdvisorOrganizeId(long advisorOrganizeId) {
		AdvisorOrganizeId = advisorOrganizeId;
	}
	public long getCreateUserId() {
		return CreateUserId;
	}
	public void setCreateUserId(long createUserId) {
		CreateUserId = createUserId;
	}
	public long getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(long companyId) {
		CompanyId = companyId;
	}
	public int getStateType() {
		return StateType;
	}
	public void setStateType(int stateType) {
		StateType = stateType;
	}
	public long getProductId() {
		return ProductId;
	}
	public void setProductId(long productId) {
		ProductId = productId;
	}
}
