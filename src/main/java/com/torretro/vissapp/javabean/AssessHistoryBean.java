/*
 * Holds one row of price-inquiry history as a serializable value object: identifiers, area codes
 * with their display names, prices both as numbers and as ready-made text, times as strings, and
 * details of the inquirer and their organisation. It has no logic. Each accessor reads or writes
 * one field directly, so paired values such as a price and its formatted text agree only if the
 * caller sets both. AssessHistoryBeanList carries a list of these rows.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class AssessHistoryBean implements Serializable {
	/**
	 * Keeping this at 1L makes Java serialization treat older and newer builds of the class as
	 * compatible. Added or removed fields are then tolerated instead of rejected, but a changed
	 * field type shows up only when an older stream is read back.
	 */
	private static final long serialVersionUID = 1L;
	// 询价流水号
	private String Id;
	// 商品标识段
	private long ProductId;
	// 询价对象
	private int PropertyID;
	// 询价对象名称
	private String PropertyName;
	// 询价类型
	private int PropertyType;
	// 询价类型名
	private String PropertyTypeDisplayName;
	// 省自治区直辖市编码
	private long ProvinceCode;
	// 省自治区直辖市编码名称
	private String ProvinceName;
	// 城市区域编码
	private long RegionCode;
	// 城市区域编码名称
	private String CityName;
	// 户区县编码
	private long CountyCode;
	// 户区县编码名称
	private String CountyName;
	// 详细地址
	private String DetailAddress;
	// 小区名称
	private String ProjectName;
	// 楼盘销售面积
	private String FloorAcreage;
	// 询单创建时间
	private String CreateTime;
	// 询单创建时间 字符型
	private String CreateTimeStr;
	// 总价格
	private double AssessTotalPrice;
	// 总价格 字符展示形式
	private String TotalPriceFormat;
	// 单中市场一般单价-平米单价
	private double AssessSinglePrice;
	// 单价 字符展示形式
	private String UnitPriceFormat;
	// 净值
	private String NetWorth;
	// 编号
	private String  Number;
	// 询价编号
	private String CaseId;
	// 是否付费风险代办
	private boolean IsPaidRisk;
	// 委托类型名
	private String EntrustTypeName;
	/**
	 * TimePoint and TimePointStr are two separate strings. Neither is converted from the other,
	 * and both stay null until set.
	 */
	private String TimePoint;
	private String TimePointStr;
	//询价人名称
	private String InquirerName;
	//询价单位
	private String InstitutionsName;
	/**
	 * The spelling CreateAcount runs through the accessors too, so the bean property is
	 * "createAcount". Renaming the field or its accessors changes the key seen by anything that
	 * maps by field or accessor name.
	 */
	private String CreateAcount;
	/**
	 * BasicPrice is a primitive double, so an unset value reads as 0.0 and cannot be told apart
	 * from a real zero. BasicPriceDate and BasePriceSource are free text that is never parsed.
	 */
	private String BasePriceSource;
	private double BasicPrice;
	private String BasicPriceDate;
	// 公司Id
	private String CompanyId;
	// 公司名称
	private String CompanyName;
	// 公司部门名
	private String CompanyDeptName;
	// 公司和部门名
	private String CompanyNameAndDeptName;
	// 机构ID
	private String OrganizeId;
	// 机构名称
	private String OrganizeName;
	// 询价人微信昵称
	private String WeChatNickName;
	// 询价人微信APP名
	private String WeChatAppName;
	// 询价人微信Open Id
	private String UserOpenId;
	// 询价人电话
	private String Phone;
	// 询价单号，状态码
	private String CodesText;
	// 是否完成
	private boolean IsCompleted;
	// 是否完成文字描述
	private String IsCompletedText;
	// 询价经办人电话
	private String AssessmentTel;
	// 权控号
	private String PropertyRightNo;
	// 裝潢类型
	private String DecorationType;
	// 是否有電梯
	private String HavingLift;
	// 楼层Id
	private String FloorId;
	// 楼层
	private String TotalFloor;
	//意见 值
	private long PriceComment;
	/**
	 * A plain string stored as given; nothing in this class compares or orders rows by it. Its
	 * accessors sit between those of CreateTime and CreateTimeStr.
	 */
	private String AssessmentTimeSort;

	/**
	 * The String getters return fields exactly as stored, so each gives null until its setter
	 * runs. For example, getId() on a new instance returns null.
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * As a primitive long, ProductId reads as 0 until it is set.
	 */
	public long getProductId() {
		return ProductId;
	}

	public void setProductId(long productId) {
		ProductId = productId;
	}

	/**
	 * Under JavaBeans naming this pair exposes the property "propertyID", with the capital ID
	 * kept.
	 */
	public int getPropertyID() {
		return PropertyID;
	}

	public void setPropertyID(int propertyID) {
		PropertyID = propertyID;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}

	public int getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(int propertyType) {
		PropertyType = propertyType;
	}

	public String getPropertyTypeDisplayName() {
		return PropertyTypeDisplayName;
	}

	public void setPropertyTypeDisplayName(String propertyTypeDisplayName) {
		PropertyTypeDisplayName = propertyTypeDisplayName;
	}

	/**
	 * The province, region and county codes are held as long here, while AssessHistorySearchParam
	 * carries RegionCode as a String. A code taken from a row must therefore be turned into text
	 * before it is reused as a search filter. The name fields beside the codes are not derived
	 * from them.
	 */
	public long getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(long provinceCode) {
		ProvinceCode = provinceCode;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public long getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(long regionCode) {
		RegionCode = regionCode;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public long getCountyCode() {
		return CountyCode;
	}

	public void setCountyCode(long countyCode) {
		CountyCode = countyCode;
	}

	public String getCountyName() {
		return CountyName;
	}

	public void setCountyName(String countyName) {
		CountyName = countyName;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public String getFloorAcreage() {
		return FloorAcreage;
	}

	public void setFloorAcreage(String floorAcreage) {
		FloorAcreage = floorAcreage;
	}

	/**
	 * CreateTime and CreateTimeStr are independent. Setting one leaves the other unchanged, and
	 * neither is checked against a date format.
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getAssessmentTimeSort() {
		return AssessmentTimeSort;
	}

	public void setAssessmentTimeSort(String assessmentTimeSort) {
		AssessmentTimeSort = assessmentTimeSort;
	}

	public String getCreateTimeStr() {
		return CreateTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		CreateTimeStr = createTimeStr;
	}

	/**
	 * The numeric total and TotalPriceFormat are not linked. For example,
	 * setAssessTotalPrice(1200000.0) leaves getTotalPriceFormat() returning whatever text was set
	 * before, or null.
	 */
	public double getAssessTotalPrice() {
		return AssessTotalPrice;
	}

	public void setAssessTotalPrice(double assessTotalPrice) {
		AssessTotalPrice = assessTotalPrice;
	}

	public String getTotalPriceFormat() {
		return TotalPriceFormat;
	}

	public void setTotalPriceFormat(String totalPriceFormat) {
		TotalPriceFormat = totalPriceFormat;
	}

	/**
	 * AssessSinglePrice and UnitPriceFormat follow the same rule as the total: each has to be set
	 * on its own.
	 */
	public double getAssessSinglePrice() {
		return AssessSinglePrice;
	}

	public void setAssessSinglePrice(double assessSinglePrice) {
		AssessSinglePrice = assessSinglePrice;
	}

	public String getUnitPriceFormat() {
		return UnitPriceFormat;
	}

	public void setUnitPriceFormat(String unitPriceFormat) {
		UnitPriceFormat = unitPriceFormat;
	}

	public String getNetWorth() {
		return NetWorth;
	}

	public void setNetWorth(String netWorth) {
		NetWorth = netWorth;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getCaseId() {
		return CaseId;
	}

	public void setCaseId(String caseId) {
		CaseId = caseId;
	}

	/**
	 * Under JavaBeans naming, isPaidRisk/setPaidRisk form the boolean property "paidRisk", while
	 * the field is named IsPaidRisk. Mapping by field name and mapping by accessor name therefore
	 * see different keys.
	 */
	public boolean isPaidRisk() {
		return IsPaidRisk;
	}

	public void setPaidRisk(boolean paidRisk) {
		IsPaidRisk = paidRisk;
	}

	public String getEntrustTypeName() {
		return EntrustTypeName;
	}

	public void setEntrustTypeName(String entrustTypeName) {
		EntrustTypeName = entrustTypeName;
	}

	public String getTimePoint() {
		return TimePoint;
	}

	public void setTimePoint(String timePoint) {
		TimePoint = timePoint;
	}

	public String getTimePointStr() {
		return TimePointStr;
	}

	public void setTimePointStr(String timePointStr) {
		TimePointStr = timePointStr;
	}

	public String getInquirerName() {
		return InquirerName;
	}

	public void setInquirerName(String inquirerName) {
		InquirerName = inquirerName;
	}

	public String getInstitutionsName() {
		return InstitutionsName;
	}

	public void setInstitutionsName(String institutionsName) {
		InstitutionsName = institutionsName;
	}

	public String getCreateAcount() {
		return CreateAcount;
	}

	public void setCreateAcount(String createAcount) {
		CreateAcount = createAcount;
	}

	public String getBasePriceSource() {
		return BasePriceSource;
	}

	public void setBasePriceSource(String basePriceSource) {
		BasePriceSource = basePriceSource;
	}

	public double getBasicPrice() {
		return BasicPrice;
	}

	public void setBasicPrice(double basicPrice) {
		BasicPrice = basicPrice;
	}

	public String getBasicPriceDate() {
		return BasicPriceDate;
	}

	public void setBasicPriceDate(String basicPriceDate) {
		BasicPriceDate = basicPriceDate;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getCompanyDeptName() {
		return CompanyDeptName;
	}

	public void setCompanyDeptName(String companyDeptName) {
		CompanyDeptName = companyDeptName;
	}

	public String getCompanyNameAndDeptName() {
		return CompanyNameAndDeptName;
	}

	public void setCompanyNameAndDeptName(String companyNameAndDeptName) {
		CompanyNameAndDeptName = companyNameAndDeptName;
	}

	public String getOrganizeId() {
		return OrganizeId;
	}

	public void setOrganizeId(String organizeId) {
		OrganizeId = organizeId;
	}

	public String getOrganizeName() {
		return OrganizeName;
	}

	public void setOrganizeName(String organizeName) {
		OrganizeName = organizeName;
	}

	public String getWeChatNickName() {
		return WeChatNickName;
	}

	public void setWeChatNickName(String weChatNickName) {
		WeChatNickName = weChatNickName;
	}

	public String getWeChatAppName() {
		return WeChatAppName;
	}

	public void setWeChatAppName(String weChatAppName) {
		WeChatAppName = weChatAppName;
	}

	public String getUserOpenId() {
		return UserOpenId;
	}

	public void setUserOpenId(String userOpenId) {
		UserOpenId = userOpenId;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getCodesText() {
		return CodesText;
	}

	public void setCodesText(String codesText) {
		CodesText = codesText;
	}

	/**
	 * isCompleted/setCompleted form the property "completed", while getIsCompletedText forms
	 * "isCompletedText". The flag and its text are set separately, so either can be out of step
	 * with the other.
	 */
	public boolean isCompleted() {
		return IsCompleted;
	}

	public void setCompleted(boolean completed) {
		IsCompleted = completed;
	}

	public String getIsCompletedText() {
		return IsCompletedText;
	}

	public void setIsCompletedText(String isCompletedText) {
		IsCompletedText = isCompletedText;
	}

	public String getAssessmentTel() {
		return AssessmentTel;
	}

	public void setAssessmentTel(String assessmentTel) {
		AssessmentTel = assessmentTel;
	}

	public String getPropertyRightNo() {
		return PropertyRightNo;
	}

	public void setPropertyRightNo(String propertyRightNo) {
		PropertyRightNo = propertyRightNo;
	}

	public String getDecorationType() {
		return DecorationType;
	}

	public void setDecorationType(String decorationType) {
		DecorationType = decorationType;
	}

	public String getHavingLift() {
		return HavingLift;
	}

	public void setHavingLift(String havingLift) {
		HavingLift = havingLift;
	}

	public String getFloorId() {
		return FloorId;
	}

	public void setFloorId(String floorId) {
		FloorId = floorId;
	}

	public String getTotalFloor() {
		return TotalFloor;
	}

	public void setTotalFloor(String totalFloor) {
		TotalFloor = totalFloor;
	}

	/**
	 * PriceComment is a primitive long and reads as 0 until it is set.
	 */
	public long getPriceComment() {
		return PriceComment;
	}

	public void setPriceComment(long priceComment) {
		PriceComment = priceComment;
	}
}
