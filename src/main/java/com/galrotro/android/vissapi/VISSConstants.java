/*
 * Holds the server base address, a canned failure reply and the endpoint URLs the app calls. Each
 * URL is built once, when the class initializes, by appending a relative path to HTTP. Because
 * that concatenation happens only then, a later change to HTTP reaches a URL only when the URL is
 * passed through host(), which swaps the load-time prefix for the current one. VissHttpGetRequest
 * routes its URL through host() before connecting and falls back to FAILED when no usable reply
 * arrives.
 */
package com.galrotro.android.vissapi;

/**
 * Fields whose path ends in '=' expect the caller to append one query value, those ending in '/'
 * expect one trailing path segment, and those ending in '?' expect a whole query string. HANG_CASE
 * and CLOSING_CASE already carry a query (PageSize=10, and for HANG_CASE PropertyType=92), so
 * further parameters go after '&'.
 */
public class VISSConstants {
    /**
     * Public and mutable; it must end with '/' because every path below is appended with no
     * leading slash.
     */
    public static String HTTP = "http://api.example/";
    public static String VERSION = "2.0";
    // The URL constants below keep the host HTTP had when the class loaded; host() moves a URL to
    // the host chosen since (the login screen's host switch changes HTTP).
    private static final String LOADED_HTTP = HTTP;

    /**
     * Worked example: while HTTP still holds its initial value the prefix matches and the result
     * equals the input. After HTTP is reassigned, host(LOGIN) drops the first LOADED_HTTP.length()
     * characters (19 for the initial value), keeps api/Portal/Passport/Login and prepends the new
     * HTTP.
     */
    public static String host(String url) {
        // A URL that does not start with the load-time host is returned untouched, and a null url
        // throws NullPointerException from startsWith.
        return url.startsWith(LOADED_HTTP) ? HTTP + url.substring(LOADED_HTTP.length()) : url;
    }

    public static final String BROADCAST = "viss";
    /**
     * Shaped like a server reply so callers parse it the same way; its State of -1 is not the 1
     * that VissHttpGetRequest intercepts, so it goes straight to the listener with its message
     * under Data.Error.
     */
    public static final String FAILED = "{\"State\":\"-1\",\"Data\":{\"Error\":\"服务器连接异常\"}}";

    // Portal
    public static final String LOGIN = HTTP + "api/Portal/Passport/Login";
    public static final String LOGINOUT = HTTP + "api/Portal/Passport/LoginOut";

    // System
    public static final String USERINFO = HTTP + "api/System/User/UserInfo";
    // QuickAdvisor
    public static final String SAVEBASEINFO = HTTP + "api/Entrust/QuickAdvisor/SaveBaseInfo";
    /**
     * The value is appended raw after number=, so reserved characters in it would change the query
     * unless the caller encodes them first.
     */
    public static final String GET = HTTP + "api/Entrust/QuickAdvisor/Get?number=";
    public static final String PENDINGLIST = HTTP + "api/Entrust/QuickAdvisor/PendingList";
    public static final String COMPLETEDLIST = HTTP + "api/Entrust/QuickAdvisor/CompletedList";
    /**
     * Unlike REVOKE_INQUIRY on the Advisor route, the QuickAdvisor Revoke and Remind paths carry
     * no number= query part.
     */
    public static final String REVOKE = HTTP + "api/Entrust/QuickAdvisor/Revoke";
    public static final String REMIND = HTTP + "api/Entrust/QuickAdvisor/Remind";
    /**
     * Ends with '/' so the caller appends one path segment.
     */
    public static final String UNREADPENDINGCOUNT = HTTP + "api/Entrust/QuickAdvisor/UnReadPendingCount/";
    /**
     * Holds the QuickAdvisor UnReadCompletedCount path; the pending counter for this route is
     * UNREADPENDINGCOUNT.
     */
    public static final String UNREADPENDINGCOUNT2 = HTTP + "api/Entrust/QuickAdvisor/UnReadCompletedCount/";

    // AdvisorApi
    public static final String GET_ALL = HTTP + "api/Entrust/AdvisorApi/GetAll";
    /**
     * The AdvisorApi group is a separate route from the Advisor group below (PENDINGLIST3,
     * COMPLETEDLIST3), so a similarly named constant from the other group reaches a different
     * controller.
     */
    public static final String GET_PENDING_LIST = HTTP + "api/Entrust/AdvisorApi/PendingList";
    public static final String GET_WAIT_SEAL_LIST = HTTP + "api/Entrust/AdvisorApi/WaitSealList";
    public static final String GET_COMPLETED_LIST = HTTP + "api/Entrust/AdvisorApi/CompletedList";
    /**
     * Trailing '/' takes one path segment.
     */
    public static final String GET_ORDER_DETAIL = HTTP + "api/Entrust/AdvisorApi/GetEntrustDetail/";


    // QuickAdvisor
    public static final String QUICK_SAVE_BASIC_INFO = HTTP + "api/Entrust/QuickAdvisor/SaveBaseInfo";
    public static final String QUICK_SAVE_ATTACH = HTTP + "api/Entrust/QuickAdvisor/SaveAttachement";
    public static final String QUICK_ADVISOR_COMPLETE = HTTP + "api/Entrust/QuickAdvisor/Complete";

    /**
     * Filed under QuickAdvisor but points at the Entrust/Entrust controller's GetSelect.
     */
    public static final String QUICK_PURPOSE = HTTP + "api/Entrust/Entrust/GetSelect";


    // Advisor
    public static final String SAVEBASEINFO2 = HTTP + "api/Entrust/Advisor/SaveBaseInfo";
    /**
     * Number suffixes tell modules apart inconsistently: SAVEATTACHEMENT2, SAVEORGANIZATIONS2 and
     * COMPLETE2 are AssessAgent, SAVEBASEINFO2 is Advisor, SAVEBASEINFO3 is AssessAgent and
     * SAVEORGANIZATIONS3 is QuickAdvisor, so check the path rather than the suffix.
     */
    public static final String SAVEATTACHEMENT = HTTP + "api/Entrust/Advisor/SaveAttachement";
    public static final String SAVEORGANIZATIONS = HTTP + "api/Entrust/Advisor/SaveOrganizations";
    public static final String COMPLETE = HTTP + "api/Entrust/Advisor/Complete";
    /**
     * GET_INQUIRY, REVOKE_INQUIRY, REVOKESEAL and REMIND_INQUIRY all end in number=, so the
     * Advisor actions put the key in the query string.
     */
    public static final String GET_INQUIRY = HTTP + "api/Entrust/Advisor/Get?number=";
    public static final String DRAGTSLIST = HTTP + "api/Entrust/Advisor/DragtsList";
    public static final String REVOKE_INQUIRY = HTTP + "api/Entrust/Advisor/Revoke?number=";
    public static final String REVOKESEAL = HTTP + "api/Entrust/Advisor/RevokeSeal?number=";
    public static final String REMIND_INQUIRY = HTTP + "api/Entrust/Advisor/Remind?number=";
    /**
     * Same action name as PENDINGLIST and PENDINGLIST2, but on the Advisor route; the unread
     * counters follow the same pattern with their own suffixes.
     */
    public static final String PENDINGLIST3 = HTTP + "api/Entrust/Advisor/PendingList";
    public static final String UNREADPENDINGCOUNT4 = HTTP + "api/Entrust/Advisor/UnReadPendingCount/";
    /**
     * Among these constants, wait-seal counters exist for Advisor and AssessAgent
     * (GET_VP_WAIT_SEAL_NUM) but not for QuickAdvisor.
     */
    public static final String UNREADWAITSEALCOUNT = HTTP + "api/Entrust/Advisor/UnReadWaitSealCount/";
    public static final String COMPLETEDLIST3 = HTTP + "api/Entrust/Advisor/CompletedList";
    public static final String UNREADCOMPLETEDCOUNT2 = HTTP + "api/Entrust/Advisor/UnReadCompletedCount/";
    /**
     * The AssessAgent counterpart is APPLY_SEAL, and the matching cancels are REVOKESEAL here and
     * CANCEL_SEAL there.
     */
    public static final String SEALREQUEST = HTTP + "api/Entrust/Advisor/SealRequest";

    // Entrust
    public static final String GETPRODUCTLIST = HTTP + "api/Entrust/Entrust/GetProductList";
    public static final String GETALLAREAS = HTTP + "api/Entrust/Entrust/GetAllAreas";
    /**
     * GETORGANIZATIONS and GETORGANIZATIONSNEW both take areaId but hit different routes.
     */
    public static final String GETORGANIZATIONS = HTTP + "api/Entrust/Entrust/GetOrganizations?areaId=";
    public static final String GETORGANIZATIONSNEW = HTTP + "api/Entrust/Entrust/GetOrganizationsNew?areaId=";
    /**
     * Any parameter after moduleKey= must be joined with '&' by the caller.
     */
    public static final String GETLOGS = HTTP + "api/Entrust/Entrust/GetLogs?moduleKey=";
    public static final String GETATTACHMENTTYPES = HTTP + "api/Entrust/Entrust/GetAttachmentTypes";
    public static final String GETCANSEARCHCITIES = HTTP + "api/Entrust/Entrust/GetCanSearchCities";
    public static final String GETCANSEARCHPROPERTYTYPES = HTTP + "api/Entrust/Entrust/GetCanSearchPropertyTypes";
    public static final String GETADVISORSTATISTICS = HTTP + "api/Entrust/Entrust/GetAdvisorStatistics";
    public static final String GETFILESBYTYPE = HTTP + "api/Entrust/Entrust/GetFilesByType?moduleElementKey=";
    /**
     * These two end in '?', so the caller supplies the full query, for example name=value pairs
     * joined by '&'.
     */
    public static final String CHECK_PRODUCT_AREA = HTTP + "api/Entrust/Entrust/CheckProductArea?";
    public static final String GET_SPECIAL_PRODUCT_AREA = HTTP + "api/Entrust/Entrust/GetAllAreasNew?";


    // AssessAgent
    public static final String SAVEBASEINFO3 = HTTP + "api/Entrust/AssessAgent/SaveBaseInfo";
    public static final String SAVEATTACHEMENT2 = HTTP + "api/Entrust/AssessAgent/SaveAttachement";
    public static final String SAVEORGANIZATIONS2 = HTTP + "api/Entrust/AssessAgent/SaveOrganizations";
    public static final String COMPLETE2 = HTTP + "api/Entrust/AssessAgent/Complete";
    /**
     * The AssessAgent Get, taking its value after number=.
     */
    public static final String GET_NUMBER = HTTP + "api/Entrust/AssessAgent/Get?number=";
    public static final String UNREADPENDINGCOUNT3 = HTTP + "api/Entrust/AssessAgent/UnReadPendingCount/";
    public static final String PENDINGLIST2 = HTTP + "api/Entrust/AssessAgent/PendingList";
    public static final String UNREADCOMPLETEDCOUNT = HTTP + "api/Entrust/AssessAgent/UnReadCompletedCount/";
    /**
     * Revoke, Remind and Delete on AssessAgent carry no query part.
     */
    public static final String REVOKE2 = HTTP + "api/Entrust/AssessAgent/Revoke";
    public static final String REMIND2 = HTTP + "api/Entrust/AssessAgent/Remind";
    public static final String DELETE = HTTP + "api/Entrust/AssessAgent/Delete";




    // Attachment
    public static final String USERUPLOADFILEINFO = HTTP + "api/Attachment/Attachment/UserUploadFileInfo";
    public static final String USERUPLOAD = HTTP + "api/Attachment/Attachment/UserUpload";
    public static final String DATAUPLOADFILEINFO = HTTP + "api/Attachment/Attachment/DataUploadFileInfo";
    public static final String DATAUPLOAD = HTTP + "api/Attachment/Attachment/DataUpload";
    /**
     * Both file lists take moduleElementKey, the same parameter GETFILESBYTYPE uses on the Entrust
     * route.
     */
    public static final String GETUSERFILES = HTTP + "api/Attachment/Attachment/GetUserFiles?moduleElementKey=";
    public static final String GETDATAFILES = HTTP + "api/Attachment/Attachment/GetDataFiles?moduleElementKey=";
    public static final String MODIFYTYPE = HTTP + "api/Attachment/Attachment/ModifyType";
    public static final String DELETEFILE = HTTP + "api/Attachment/Attachment/DeleteFile";
    /**
     * The path segment is MoveToEntrust.
     */
    public static final String REMOVETOENTRUST = HTTP + "api/Attachment/Attachment/MoveToEntrust";

    // User
    public static final String GETMESSAGES = HTTP + "api/System/User/GetMessages";
    public static final String SETALLMESSAGESREAD = HTTP + "api/System/User/SetAllMessagesRead";
    public static final String GETALLNOTIFIES = HTTP + "api/System/User/GetAllNotifies";
    public static final String GETUNREADNOTIFIES = HTTP + "api/System/User/GetUnReadNotifies";
    /**
     * Ends in '/' for one trailing segment, unlike the bulk SETALLNOTIFYREADED.
     */
    public static final String READNOTIFY = HTTP + "api/System/User/ReadNotify/";
    public static final String SETALLNOTIFYREADED = HTTP + "api/System/User/SetAllNotifyReaded";
    /**
     * The caller's value is appended directly after LastReadId=.
     */
    public static final String GETUNREADNEWS = HTTP + "api/System/User/GetUnReadNews?LastReadId=";
    public static final String FEEDBACK = HTTP + "api/System/User/Feedback";

    // Manage
    public static final String GETNEWVERSION = HTTP + "api/System/Manage/GetNewVersion?CurrentVersionNumber=";
    /**
     * The three push toggles live under System/Manage, while SETPUSHID sits under Portal/Portal.
     */
    public static final String SETNOTIFYPUSHENABLE = HTTP + "api/System/Manage/SetNotifyPushEnable";

    public static final String SETCHATPUSHENABLE = HTTP + "api/System/Manage/SetChatPushEnable";
    public static final String SETNEWSPUSHENABLE = HTTP + "api/System/Manage/SetNewsPushEnable";

    // Portal
    public static final String SETPUSHID = HTTP + "api/Portal/Portal/SetPushId";

    //Project

    /**
     * 小区查询
     */
    public static final String COMMUNITY_LIST = HTTP + "api/Project/Project/List";
    /**
     * COMMUNITY_DETAILS and PLOT_DETAILS both take communityId yet call different routes,
     * GetAssessmentDtoByCommunityId and GetProjectInfo.
     */
    public static final String COMMUNITY_DETAILS = HTTP + "api/Project/Project/GetAssessmentDtoByCommunityId?communityId=";//小区详情
    //    home notices
    public static final String GETHOMENOTICES = HTTP + "api/System/User/GetHomeNotices";
    public static final String CHANGE_PASSWORD = HTTP + "api/System/User/ChangePassword";
    /**
     * Same path as USERINFO, so both constants resolve to identical URLs.
     */
    public static final String USER_MESSAGE = HTTP + "api/System/User/UserInfo";
    public static final String CHANGE_MESSAGE = HTTP + "api/System/User/ModifyUserInfo";

    public static final String PLOT_DETAILS = HTTP + "api/Project/Project/GetProjectInfo?communityId=";//小区详情
    /**
     * 小区挂牌
     */
    public static final String HANG_CASE = HTTP + "api/Project/AuctionCase/GetAuctionCaseList?PageSize=10&PropertyType=92";

    /**
     * 交易实例
     */
    public static final String CLOSING_CASE = HTTP + "api/Project/AuctionCase/GetDealCaseList?PageSize=10";

    /**
     * 系统询价列表
     */
    public static final String SYSTEM_ENQUIRY = HTTP + "api/Inquiry/Inquiry/GetListByAddress?PropertyTypeCode=";

    /**
     * 系统询价
     */
    public static final String INQUIRY_PAGE = HTTP + "api/Inquiry/Inquiry/Inquiry?propertyId=";

    /**
     * 询价结果
     */
    public static final String ASSESSMENT_RESULT = HTTP + "api/Inquiry/Inquiry/MakeAssessmentPriceNew";

    /**
     * 历史询价记录
     */
    public static final String HISTORICAL_INQUIRY = HTTP + "api/Inquiry/InquiryHistory/GetInquiryHistoryList";
    /**
     * Uses the InquiryHistoryApi controller, not HISTORICAL_INQUIRY's InquiryHistory, so the two
     * are not aliases.
     */
    public static final String HISTORICAL_INQUIRY_NEW = HTTP + "api/Inquiry/InquiryHistoryApi/GetList";

    /**
     * 历史询价报告
     */
    public static final String EINZELBAND_DATA = HTTP + "api/Inquiry/InquiryHistory/GetInquiry/";

    /**
     * 获取模板
     */
    public static final String GETTEMPLATES = HTTP + "api/Inquiry/Inquiry/GetTemplates?assessmentId=";

    /**
     * 保存模板
     */
    public static final String SAVETEMPLATECONTENT = HTTP + "api/Inquiry/Inquiry/SaveTemplateContent";

    /**
     * 询价结果
     */
    public static final String INQUIRYPRICERESULT = HTTP + "api/Inquiry/InquiryHistory/InquiryPriceResult/";

    /**
     * 装修、配置、朝向、生活设施、地理位置、小区建设状况
     */
    public static final String GET_LOAD_UTILITY_COMMEN_SITUATION = HTTP + "api/Inquiry/Inquiry/GetSelectList";

    /**
     * 房屋现势图(图片)
     */
    public static final String GETIMAGES = HTTP + "api/Inquiry/InquiryApi/GetImgses/";

    /**
     * 详勘照片组
     */
    public static final String GETPICTURETYPES = HTTP + "api/Inquiry/Inquiry/GetPictureTypes?rangeType=";

    /**
     * 询价图片上传
     */
    public static final String SHEETIMGSUPLOAD = HTTP + "api/Inquiry/Inquiry/SheetImgsUpload";

    /**
     * 上传真实的询价图片
     */
    public static final String UPLOADSHEETIMG = HTTP + "api/Attachment/Attachment/UploadSheetImg";

    /**
     * save organizations quick
     */
    public static final String SAVEORGANIZATIONS3 = HTTP + "api/Entrust/QuickAdvisor/SaveOrganizations";

    /**
     * 拟委托advisor 获取客户关系
     */
    public static final String AdvisorTWISTS = HTTP + "api/Entrust/Advisor/Twist?propertyTypeId=";

    /**
     * AssessAgent 获取客户关系
     */
    public static final String AssessAgentTWISTS = HTTP + "api/Entrust/AssessAgent/Twist?propertyTypeId=";

    /**
     * 获取vp wait seal num
     */
    public static final String GET_VP_WAIT_SEAL_NUM = HTTP + "api/Entrust/AssessAgent/UnReadWaitSealCount/";

    /**
     * 取消盖章
     */
    public static final String CANCEL_SEAL = HTTP + "api/Entrust/AssessAgent/RevokeSeal";

    /**
     * 申请盖章
     */
    public static final String APPLY_SEAL = HTTP + "api/Entrust/AssessAgent/SealRequest";

    /**
     * 只获取 completed 列表
     */
    public static final String ONLY_GET_COMPLETED_VP = HTTP + "api/Entrust/AssessAgent/GetOnlyCompletedList";

    /**
     * 只获取completedlist 下的询价单
     */
    public static final String ONLYE_GET_COMPLETED_XJD = HTTP + "api/Entrust/Advisor/GetOnlyCompletedList";

    /**
     * 客户关系Quick
     */
    public static final String QuickAdvisor = HTTP + "api/Entrust/QuickAdvisor/Twist?propertyTypeId=";

    /**
     * 获取公寓楼栋
     */
    public static final String SearchFloors = HTTP + "api/Inquiry/Inquiry/SearchFloors";

    /**
     * 获取公寓楼栋单位房号
     */
    public static final String GetRooms = HTTP + "api/Inquiry/Inquiry/GetResidentRoom";

    /**
     * Takes number= like the Advisor getters, but on the Entrust controller.
     */
    public static final String GET_SURVEY_DETAIL_INFO = HTTP + "api/Entrust/Entrust/GetSurveyInfo?number=";

    /**
     * 修改价格及其修改记录
     */
    public static final String MAKE_PRICE = HTTP + "api/Entrust/QuickAdvisor/ModifyPrice?id=";
    /**
     * MAKE_PRICE and MAKE_PRICE_LOG both end in id=, so the same value is appended to either.
     */
    public static final String MAKE_PRICE_LOG = HTTP + "api/Entrust/QuickAdvisor/GetModifyPriceHistory?id=";

    /**
     * 列表搜索
     */
    public static final String GET_STATUS_LIST = HTTP + "api/Entrust/AdvisorApi/GetSearchStateList";
    /**
     * Sits on the Entrust controller, while GET_STATUS_LIST above is on AdvisorApi.
     */
    public static final String GET_PROPERTY_LIST_AND_CITYS = HTTP + "api/Entrust/Entrust/GetPropertyTypeAndCitys";

    /**
     * 获取商业分析权限
     */
    public static final String GET_BUSINESS_ANALYSIS = HTTP + "api/Entrust/Entrust/IsAuthority";

    /**
     * 获取公司用户
     */
    public static final String GET_BUSINESS_OWNER = HTTP + "api/Entrust/Entrust/GetCompanyUsers";

    /**
     * 获取首页广告的接口
     */
    public static final String GET_ADVERTISEMENT_INFO = HTTP + "api/Portal/PassportApi/GetAdvertisementSetting";
}
