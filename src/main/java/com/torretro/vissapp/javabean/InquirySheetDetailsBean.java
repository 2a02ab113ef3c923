/*
 * Carries the details of one inquiry sheet as plain fields, each read and written through its own
 * getter and setter. The only logic between them is one null default. It is Serializable, and
 * every field is a primitive or a String, so a whole sheet can be written and read back with Java
 * serialization. Codes and their display names are held side by side, and nothing here derives one
 * from the other. Unset numbers read as 0, unset flags as false and unset strings as null.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

/**
 * 询价单详情
 */

public class InquirySheetDetailsBean implements Serializable {

    /**
     * Numeric ids and codes are primitive longs, so a missing value cannot be told from a real 0:
     * a sheet whose AdvisorOrganizeId was never set returns 0 from its getter.
     */
    private long AdvisorOrganizeId;
    /**
     * City, County and Province are held as separate long values, and nothing here checks that
     * they belong together.
     */
    private long City;
    private long County;
    private String AdvisorOrganizeName;
    private String CompanyName;
    private String ContactPerson;
    /**
     * CreateTime, like PurchaseTime, TimePoint and CompletionYear, is kept as the text it was set
     * with. No date parsing or format check happens in this class, so callers must parse it
     * themselves.
     */
    private String CreateTime;
    private String CreateUser;
    /**
     * The assessed total and unit prices are doubles, while PurchasePrice and the areas are
     * floats. No rule here ties the total to the unit price times an area, so each must be set on
     * its own.
     */
    private double AssessTotalPrice;
    /**
     * CreateUserId, CreateUser and CreateUserMobile describe the creating user in three separate
     * fields, and nothing here keeps them in step.
     */
    private long CreateUserId;
    private String CreateUserMobile;
    private int DefaultAttachment;
    private String DetailAddress;
    private String Email;
    private String MobilePhone;
    /**
     * Number is a String, so leading zeros or letters in it are kept exactly. It is separate from
     * the numeric Id.
     */
    private String Number;
    private long EntrustReplyState;
    private long Id;
    private long ProductId;
    /**
     * A float keeps only about seven significant digits, so large values round. FloorAcreage,
     * LandAcreage, InternalArea or PurchasePrice set to 12345678.9 reads back as 12345679.0.
     */
    private float FloorAcreage;
    private float LandAcreage;
    private String ProposerPhone;
    private String Proposer;
    private String TimePoint;
    private long PropertyType;
    private long Province;
    /**
     * RejectState, ReviewState, SealState, State, SupplementState and EntrustReplyState are stored
     * as given, with no check of allowed values, and StateType is a separate int. Changing one
     * state never updates another.
     */
    private long RejectState;
    private long ReviewState;
    private long SealState;
    private long State;
    private int StateType;
    private long SupplementState;
    private String PurchaseTime;
    private float PurchasePrice;
    private float InternalArea;
    private String CompletionYear;
    /**
     * Purpose, LandTenureTypes and Obligee hold codes as longs. Their names arrive through
     * setPurposeName, setLandTenureTypeName and setObligeeName and stay as set even if a code
     * changes afterwards.
     */
    private long Purpose;
    private long LandTenureTypes;
    private long Obligee;
    private String SupplementaryMsg;
    private double AssessSinglePrice;
    private String Remarks;
    private String AssessExplain;//评估说明
    /**
     * IsOrientation is read through isOrientation and written through setIsOrientation.
     * OrientationLinkMan and OrientationPhone are kept whatever the flag holds, so clearing the
     * flag does not clear them.
     */
    private boolean IsOrientation;
    private String OrientationLinkMan;
    private String OrientationPhone;
    /**
     * PriceType is text rather than a numeric code, unlike PropertyType and Purpose, so
     * comparisons against it must be string comparisons.
     */
    private String PriceType;
    /**
     * ReadJustCount and IsReadjust are stored independently: setting the count to 2 leaves
     * IsReadjust false unless setIsReadjust(true) is also called.
     */
    private int ReadJustCount;
    private boolean IsReadjust;
    private boolean NeedSeal;
    private String PurposeName;
    private String InquirerName;
    private String LandTenureTypeName;
    private String ProjectName;
    private String ObligeeName;

    /**
     * Returns an empty string in place of null, so callers can show or compare the message without
     * a null check. This is the only getter here that does so, and the field itself still holds
     * null until a value is set.
     */
    public String getSupplementaryMsg() {
        return SupplementaryMsg == null ? "" : SupplementaryMsg;
    }

    public void setSupplementaryMsg(String supplementaryMsg) {
        SupplementaryMsg = supplementaryMsg;
    }

    public String getAssessExplain() {
        return AssessExplain;
    }

    public void setAssessExplain(String assessExplain) {
        AssessExplain = assessExplain;
    }

    public boolean isOrientation() {
        return IsOrientation;
    }

    public void setIsOrientation(boolean isOrientation) {
        IsOrientation = isOrientation;
    }

    public int getReadJustCount() {
        return ReadJustCount;
    }

    public void setReadJustCount(int readJustCount) {
        ReadJustCount = readJustCount;
    }

    public boolean isReadjust() {
        return IsReadjust;
    }

    public void setIsReadjust(boolean isReadjust) {
        IsReadjust = isReadjust;
    }

    public boolean isNeedSeal() {
        return NeedSeal;
    }

    public void setNeedSeal(boolean needSeal) {
        NeedSeal = needSeal;
    }

    public String getOrientationLinkMan() {
        return OrientationLinkMan;
    }

    public void setOrientationLinkMan(String orientationLinkMan) {
        OrientationLinkMan = orientationLinkMan;
    }

    public String getOrientationPhone() {
        return OrientationPhone;
    }

    public void setOrientationPhone(String orientationPhone) {
        OrientationPhone = orientationPhone;
    }

    public String getPriceType() {
        return PriceType;
    }

    public void setPriceType(String priceType) {
        PriceType = priceType;
    }

    public String getInquirerName() {
        return InquirerName;
    }

    public void setInquirerName(String inquirerName) {
        InquirerName = inquirerName;
    }

    public String getPurposeName() {
        return PurposeName;
    }

    public void setPurposeName(String purposeName) {
        PurposeName = purposeName;
    }

    public String getLandTenureTypeName() {
        return LandTenureTypeName;
    }

    public void setLandTenureTypeName(String landTenureTypeName) {
        LandTenureTypeName = landTenureTypeName;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getObligeeName() {
        return ObligeeName;
    }

    public void setObligeeName(String obligeeName) {
        ObligeeName = obligeeName;
    }

    public double getAssessSinglePrice() {
        return AssessSinglePrice;
    }

    public void setAssessSinglePrice(double assessSinglePrice) {
        AssessSinglePrice = assessSinglePrice;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public long getAdvisorOrganizeId() {
        return AdvisorOrganizeId;
    }

    public void setAdvisorOrganizeId(long advisorOrganizeId) {
        AdvisorOrganizeId = advisorOrganizeId;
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

    public String getAdvisorOrganizeName() {
        return AdvisorOrganizeName;
    }

    public void setAdvisorOrganizeName(String advisorOrganizeName) {
        AdvisorOrganizeName = advisorOrganizeName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public double getAssessTotalPrice() {
        return AssessTotalPrice;
    }

    public void setAssessTotalPrice(double assessTotalPrice) {
        AssessTotalPrice = assessTotalPrice;
    }

    public long getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(long createUserId) {
        CreateUserId = createUserId;
    }

    public String getCreateUserMobile() {
        return CreateUserMobile;
    }

    public void setCreateUserMobile(String createUserMobile) {
        CreateUserMobile = createUserMobile;
    }

    public int getDefaultAttachment() {
        return DefaultAttachment;
    }

    public void setDefaultAttachment(int defaultAttachment) {
        DefaultAttachment = defaultAttachment;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public long getEntrustReplyState() {
        return EntrustReplyState;
    }

    public void setEntrustReplyState(long entrustReplyState) {
        EntrustReplyState = entrustReplyState;
    }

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

    public String getProposerPhone() {
        return ProposerPhone;
    }

    public void setProposerPhone(String proposerPhone) {
        ProposerPhone = proposerPhone;
    }

    public String getProposer() {
        return Proposer;
    }

    public void setProposer(String proposer) {
        Proposer = proposer;
    }

    public String getTimePoint() {
        return TimePoint;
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

    public long getRejectState() {
        return RejectState;
    }

    public void setRejectState(long rejectState) {
        RejectState = rejectState;
    }

    public long getReviewState() {
        return ReviewState;
    }

    public void setReviewState(long reviewState) {
        ReviewState = reviewState;
    }

    public long getSealState() {
        return SealState;
    }

    public void setSealState(long sealState) {
        SealState = sealState;
    }

    public long getState() {
        return State;
    }

    public void setState(long state) {
        State = state;
    }

    public int getStateType() {
        return StateType;
    }

    public void setStateType(int stateType) {
        StateType = stateType;
    }

    public long getSupplementState() {
        return SupplementState;
    }

    public void setSupplementState(long supplementState) {
        SupplementState = supplementState;
    }

    public String getPurchaseTime() {
        return PurchaseTime;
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

    public String getCompletionYear() {
        return CompletionYear;
    }

    public void setCompletionYear(String completionYear) {
        CompletionYear = completionYear;
    }

    public long getPurpose() {
        return Purpose;
    }

    public void setPurpose(long purpose) {
        Purpose = purpose;
    }

    public long getLandTenureTypes() {
        return LandTenureTypes;
    }

    public void setLandTenureTypes(long landTenureTypes) {
        LandTenureTypes = landTenureTypes;
    }

    public long getObligee() {
        return Obligee;
    }

    public void setObligee(long obligee) {
        Obligee = obligee;
    }
}
