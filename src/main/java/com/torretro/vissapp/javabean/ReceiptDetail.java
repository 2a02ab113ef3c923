/*
 * Records one valuation order: region codes, contacts, creator, assessed total and unit prices,
 * areas, purchase data, purpose, ownership and tenure ids with their display names, and flags.
 * Every String getter turns null into an empty string, so text fields can be shown or joined
 * without null checks. Numeric and boolean getters return the stored primitive, which is 0 or
 * false when unset. Fields paired by name, such as Purpose and PurposeName or Obligee and
 * ObligeeName, are stored independently, and nothing here keeps them consistent, so code that
 * fills one must fill the other.
 */
package com.torretro.vissapp.javabean;

public class ReceiptDetail {
    /**
     * City, County and Province are longs, so 0 stands both for unset and for a literal zero code.
     */
    private long City; // 城市
    private long County; // 区县

    private String CompanyName; // 公司名称
    private String ContactPerson; // 联系人
    private String CreateTime; // 创建时间
    private String CreateUser;
    /**
     * Prices are double while the areas and the purchase price below are float; copying a price
     * into a float field keeps only about seven significant digits, for example 1234567.89 becomes
     * 1234567.9.
     */
    private double AssessTotalPrice; // 总价
    private double AssessSinglePrice; // 单价
    private long CreateUserId;
    private String CreateUserMobile; // 手机号

    private String DetailAddress; // 详细地址
    private String Email;
    private String MobilePhone; // 手机
    private String Number; // 编号
    private long Id;
    private long ProductId; // 产品ID
    private String ProjectName; // 项目名称
    /**
     * Held as float, so a value such as 0.1 is stored only approximately; compare areas with a
     * tolerance rather than ==.
     */
    private float FloorAcreage; // 建筑面积
    private float LandAcreage; // 占地面积
    private String Proposer; // 委托人
    private String ProposerPhone;
    private String TimePoint;
    private long PropertyType; // 业务类别 ID
    private long Province;
    private String Remarks; // 备注
    private int StateType; // 状态类别
    private String InquirerName;
    private String OrientationLinkMan; // 定向联系人
    private String OrientationPhone; // 定向联系人电话
    private String PriceType; // 估价类别
    private String AssessExplain; // 估价说明
    private String PurchaseTime; // 购买时间
    /**
     * Float, unlike the double assessed prices, so large totals are rounded to the nearest
     * representable float; for example 16777217 is stored as 16777216.
     */
    private float PurchasePrice; // 购房总价
    private float InternalArea; // 套内面积
    private String CompletionYear; // 竣工时间
    private long Purpose; // 用途
    private String PurposeName;

    private String LandTenureTypeName;

    private long Obligee; // 产权人
    private String ObligeeName;
    /**
     * Like the other ids, reads 0 when unset; its display text is held separately in
     * LandTenureTypeName.
     */
    private long LandTenureTypes; // 使用年期
    private boolean NeedSeal; // 是否盖章
    private boolean IsOrientation; // 是否定向
    private String SupplementaryMsg; // 补充信息

    /**
     * Returns an empty string for null, like every String getter in this class; an empty string
     * set explicitly is returned as is, so callers cannot tell the two cases apart.
     */
    public String getCompletionYear() {
        return CompletionYear == null ? "" : CompletionYear;
    }

    public void setCompletionYear(String completionYear) {
        CompletionYear = completionYear;
    }

    /**
     * Returns 0 when unset; getPurposeName yields an empty string in the same case, so check both
     * before treating the purpose as present.
     */
    public long getPurpose() {
        return Purpose;
    }

    public void setPurpose(long purpose) {
        Purpose = purpose;
    }

    public String getPurposeName() {
        return PurposeName == null ? "" : PurposeName;
    }

    public void setPurposeName(String purposeName) {
        PurposeName = purposeName;
    }

    public long getCity() {
        return City;
    }

    public void setCity(long city) {
        City = city;
    }

    public long getCounty() {
        return County;
    }

    public void setCounty(long county) {
        County = county;
    }

    public String getCompanyName() {
        return CompanyName == null ? "" : CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getContactPerson() {
        return ContactPerson == null ? "" : ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getCreateTime() {
        return CreateTime == null ? "" : CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateUser() {
        return CreateUser == null ? "" : CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    /**
     * Nothing here ties this total to getAssessSinglePrice or to an area; each value is stored as
     * given, so a caller that derives one from the others must compute it itself.
     */
    public double getAssessTotalPrice() {
        return AssessTotalPrice;
    }

    public void setAssessTotalPrice(double assessTotalPrice) {
        AssessTotalPrice = assessTotalPrice;
    }

    public double getAssessSinglePrice() {
        return AssessSinglePrice;
    }

    public void setAssessSinglePrice(double assessSinglePrice) {
        AssessSinglePrice = assessSinglePrice;
    }

    public long getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(long createUserId) {
        CreateUserId = createUserId;
    }

    public String getCreateUserMobile() {
        return CreateUserMobile == null ? "" : CreateUserMobile;
    }

    public void setCreateUserMobile(String createUserMobile) {
        CreateUserMobile = createUserMobile;
    }

    public String getDetailAddress() {
        return DetailAddress == null ? "" : DetailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    public String getEmail() {
        return Email == null ? "" : Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobilePhone() {
        return MobilePhone == null ? "" : MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getNumber() {
        return Number == null ? "" : Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    /**
     * Zero is returned both when the id was never set and when it was set to 0.
     */
    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        ProductId = productId;
    }

    public String getProjectName() {
        return ProjectName == null ? "" : ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public float getFloorAcreage() {
        return FloorAcreage;
    }

    public void setFloorAcreage(float floorAcreage) {
        FloorAcreage = floorAcreage;
    }

    public float getLandAcreage() {
        return LandAcreage;
    }

    public void setLandAcreage(float landAcreage) {
        LandAcreage = landAcreage;
    }

    public String getProposer() {
        return Proposer == null ? "" : Proposer;
    }

    public void setProposer(String proposer) {
        Proposer = proposer;
    }

    public String getProposerPhone() {
        return ProposerPhone == null ? "" : ProposerPhone;
    }

    public void setProposerPhone(String proposerPhone) {
        ProposerPhone = proposerPhone;
    }

    public String getTimePoint() {
        return TimePoint == null ? "" : TimePoint;
    }

    public void setTimePoint(String timePoint) {
        TimePoint = timePoint;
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

    public String getRemarks() {
        return Remarks == null ? "" : Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Returns the raw int code; its values are neither checked nor named here.
     */
    public int getStateType() {
        return StateType;
    }

    public void setStateType(int stateType) {
        StateType = stateType;
    }

    public String getInquirerName() {
        return InquirerName == null ? "" : InquirerName;
    }

    public void setInquirerName(String inquirerName) {
        InquirerName = inquirerName;
    }

    public String getOrientationLinkMan() {
        return OrientationLinkMan == null ? "" : OrientationLinkMan;
    }

    public void setOrientationLinkMan(String orientationLinkMan) {
        OrientationLinkMan = orientationLinkMan;
    }

    public String getOrientationPhone() {
        return OrientationPhone == null ? "" : OrientationPhone;
    }

    public void setOrientationPhone(String orientationPhone) {
        OrientationPhone = orientationPhone;
    }

    public String getPriceType() {
        return PriceType == null ? "" : PriceType;
    }

    public void setPriceType(String priceType) {
        PriceType = priceType;
    }

    public String getAssessExplain() {
        return AssessExplain == null ? "" : AssessExplain;
    }

    public void setAssessExplain(String assessExplain) {
        AssessExplain = assessExplain;
    }

    public String getPurchaseTime() {
        return PurchaseTime == null ? "" : PurchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        PurchaseTime = purchaseTime;
    }

    public float getPurchasePrice() {
        return PurchasePrice;
    }

    public void setPurchasePrice(float purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public float getInternalArea() {
        return InternalArea;
    }

    public void setInternalArea(float internalArea) {
        InternalArea = internalArea;
    }

    public long getLandTenureTypes() {
        return LandTenureTypes;
    }

    public void setLandTenureTypes(long landTenureTypes) {
        LandTenureTypes = landTenureTypes;
    }

    /**
     * Boolean getters use the is prefix, so bean tools expose this as needSeal, matching
     * setNeedSeal.
     */
    public boolean isNeedSeal() {
        return NeedSeal;
    }

    public void setNeedSeal(boolean needSeal) {
        NeedSeal = needSeal;
    }


    public String getLandTenureTypeName() {
        return LandTenureTypeName == null ? "" : LandTenureTypeName;
    }

    public void setLandTenureTypeName(String landTenureTypeName) {
        LandTenureTypeName = landTenureTypeName;
    }

    public long getObligee() {
        return Obligee;
    }

    public void setObligee(long obligee) {
        Obligee = obligee;
    }

    public String getObligeeName() {
        return ObligeeName == null ? "" : ObligeeName;
    }

    public void setObligeeName(String obligeeName) {
        ObligeeName = obligeeName;
    }

    public boolean isOrientation() {
        return IsOrientation;
    }

    /**
     * The getter isOrientation and this setter follow different bean naming, so tools that derive
     * property names see orientation for reading and isOrientation for writing.
     */
    public void setIsOrientation(boolean isOrientation) {
        IsOrientation = isOrientation;
    }
    /**
     * Last of the null-to-empty getters; a new String field added here should follow the same
     * pattern so callers can keep skipping null checks.
     */
    public String getSupplementaryMsg() {
        return SupplementaryMsg == null ? "" : SupplementaryMsg;
    }

    public void setSupplementaryMsg(String supplementaryMsg) {
        SupplementaryMsg = supplementaryMsg;
    }
}
