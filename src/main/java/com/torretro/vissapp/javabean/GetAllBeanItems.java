/*
 * Holds one project entry: location codes, property type, owner and address, area figures,
 * assessment prices, review, state and reject codes, creator and company data, and file details.
 * It is a plain bean: every field is private and reached only through its getter and setter, with
 * no checks or derived values. Numeric fields are primitives, so any value never set reads as 0 or
 * 0.0 and cannot be told apart from a real zero.
 */
package com.torretro.vissapp.javabean;

/****************** 项目列表筛选中用到的实体类 **************************/
/*
 * 项目实体类
 */
public class GetAllBeanItems {
    /**
     * Numeric id as int; _Id below is a separate String id, and the two are set independently, so
     * nothing here keeps them consistent.
     */
    private int Id;
    /**
     * Province, City and County are int codes. Readable text is held only for the city, in
     * CityName; there is no name field here for province or county.
     */
    private int Province; //省
    private int City; //市
    private int County; //区
    /**
     * PropertyTypeName carries the text for this code; setting one does not update the other.
     */
    private int PropertyType; //物业类型
    /**
     * Reached through get_Id and set_Id, which keep the leading underscore in the accessor names.
     */
    private String _Id;
    private String Number; //项目编号
    private String Proposer; //业主
    private String DetailAddress; //详细地址
    private String CityName; //城市名称
    private String PropertyTypeName; //物业类型名称
    /**
     * float keeps about seven significant digits, so an acreage of 12345678.9, for example, is
     * stored as 12345679.0; FloorAcreage and the price fields share this range.
     */
    private float LandAcreage; //土地面积
    private int ReviewState; //是否评估过
    private int State; //项目状态
    /**
     * The setter accepts any int, not only the codes listed here. An entry never given a value
     * reads 0, which matches the initial state in that list.
     */
    private int RejectState; //退回信息 0-默认初始状态 1-审批退回 2-第一补偿价报批退回
    private int SupplementState; //补充状态
    /**
     * CreateUserId, CreateUser and CreateUserMobile are separate fields, each set on its own.
     */
    private int CreateUserId;
    private String TimePoint;
    private String NumContactPersonber;
    private String Email; //邮箱
    private String Remarks; //备注
    private String CreateTime;
    private String SubmitTime;
    private String AdvisoryPerson; //创建人
    private String CreateUser;
    private float FloorAcreage; //建筑面积
    /**
     * AssessSinglePrice and AssessTotalPrice are stored separately; nothing here derives one from
     * the other or from FloorAcreage.
     */
    private float AssessSinglePrice;
    private float AssessTotalPrice;
    /**
     * AdvisorOrganizeId and AdvisorOrganizeName, like CompanyId and CompanyName, are separate
     * fields that the setters change independently.
     */
    private int AdvisorOrganizeId;
    private int CompanyId; //公司ID
    private int ProductId; //产品ID
    private String CreateUserMobile; //创建人手机
    private String AdvisorOrganizeName; //公司名
    private String TempOtherOrgization; //临时组织
    private String CompanyName; //公司名称
    private String ProductName;
    private String CompensationPirceExplain;
    private String FeeDetails;
    private String AssessExplain;
    private String Sign;
    /**
     * FileName, FileId and FileUrl are three independent Strings with no format check; any one
     * never set reads null.
     */
    private String FileName;
    private String FileId;
    private String FileUrl;
    /**
     * Taxation and FirstCompensationPirce are float like the other amounts and read 0.0 when
     * absent.
     */
    private float Taxation;
    private float FirstCompensationPirce;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProvince() {
        return Province;
    }

    public void setProvince(int province) {
        Province = province;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public int getCounty() {
        return County;
    }

    public void setCounty(int county) {
        County = county;
    }

    public int getPropertyType() {
        return PropertyType;
    }

    public void setPropertyType(int propertyType) {
        PropertyType = propertyType;
    }

    public String get_Id() {
        return _Id;
    }

    public void set_Id(String _id) {
        this._Id = _id;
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

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getPropertyTypeName() {
        return PropertyTypeName;
    }

    public void setPropertyTypeName(String propertyTypeName) {
        PropertyTypeName = propertyTypeName;
    }

    public float getLandAcreage() {
        return LandAcreage;
    }

    public void setLandAcreage(float landAcreage) {
        LandAcreage = landAcreage;
    }

    public int getReviewState() {
        return ReviewState;
    }

    public void setReviewState(int reviewState) {
        ReviewState = reviewState;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getRejectState() {
        return RejectState;
    }

    public void setRejectState(int rejectState) {
        RejectState = rejectState;
    }

    public int getSupplementState() {
        return SupplementState;
    }

    public void setSupplementState(int supplementState) {
        SupplementState = supplementState;
    }

    public int getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(int createUserId) {
        CreateUserId = createUserId;
    }

    public String getTimePoint() {
        return TimePoint;
    }

    public void setTimePoint(String timePoint) {
        TimePoint = timePoint;
    }

    /**
     * The accessor keeps the field's spelling, so the property name derived from it is
     * numContactPersonber.
     */
    public String getNumContactPersonber() {
        return NumContactPersonber;
    }

    public void setNumContactPersonber(String numContactPersonber) {
        NumContactPersonber = numContactPersonber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSubmitTime() {
        return SubmitTime;
    }

    public void setSubmitTime(String submitTime) {
        SubmitTime = submitTime;
    }

    public String getAdvisoryPerson() {
        return AdvisoryPerson;
    }

    public void setAdvisoryPerson(String advisoryPerson) {
        AdvisoryPerson = advisoryPerson;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public float getFloorAcreage() {
        return FloorAcreage;
    }

    public void setFloorAcreage(float floorAcreage) {
        FloorAcreage = floorAcreage;
    }

    public float getAssessTotalPrice() {
        return AssessTotalPrice;
    }

    public void setAssessTotalPrice(float assessTotalPrice) {
        AssessTotalPrice = assessTotalPrice;
    }

    public float getAssessSinglePrice() {
        return AssessSinglePrice;
    }

    public void setAssessSinglePrice(float assessSinglePrice) {
        AssessSinglePrice = assessSinglePrice;
    }

    public int getAdvisorOrganizeId() {
        return AdvisorOrganizeId;
    }

    public void setAdvisorOrganizeId(int advisorOrganizeId) {
        AdvisorOrganizeId = advisorOrganizeId;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getCreateUserMobile() {
        return CreateUserMobile;
    }

    public void setCreateUserMobile(String createUserMobile) {
        CreateUserMobile = createUserMobile;
    }

    public String getAdvisorOrganizeName() {
        return AdvisorOrganizeName;
    }

    public void setAdvisorOrganizeName(String advisorOrganizeName) {
        AdvisorOrganizeName = advisorOrganizeName;
    }

    public String getTempOtherOrgization() {
        return TempOtherOrgization;
    }

    public void setTempOtherOrgization(String tempOtherOrgization) {
        TempOtherOrgization = tempOtherOrgization;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getCompensationPirceExplain() {
        return CompensationPirceExplain;
    }

    public void setCompensationPirceExplain(String compensationPirceExplain) {
        CompensationPirceExplain = compensationPirceExplain;
    }

    public String getFeeDetails() {
        return FeeDetails;
    }

    public void setFeeDetails(String feeDetails) {
        FeeDetails = feeDetails;
    }

    public String getAssessExplain() {
        return AssessExplain;
    }

    public void setAssessExplain(String assessExplain) {
        AssessExplain = assessExplain;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public float getTaxation() {
        return Taxation;
    }

    public void setTaxation(float taxation) {
        Taxation = taxation;
    }

    public float getFirstCompensationPirce() {
        return FirstCompensationPirce;
    }

    public void setFirstCompensationPirce(float firstCompensationPirce) {
        FirstCompensationPirce = firstCompensationPirce;
    }
}
