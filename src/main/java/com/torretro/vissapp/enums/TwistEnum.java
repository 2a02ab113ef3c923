/*
 * Lists, with no fields or methods, the named kinds of hand-off between services, for example from
 * a completed check or report to the appraiser service, plus entries for extra details and for
 * when a price cannot be set.
 */
package com.torretro.vissapp.enums;

public enum TwistEnum {//@formatter:off
    //创建新鉴定人服务
    CreateNewAppraiserService,
    //已完成快速核价---->鉴定人服务
    CompletedQuickReturnPriceToAppraiserService,
    //已完成核价---->鉴定人服务
    CompletedInquirySheetToAppraiserService,
    //已完成评估报告---->鉴定人服务
    CompletedEvaluateReportToAppraiserService,
    //系统核价查询不到地址---->快速核价服务
    SystemInquirySearchAddressNoFoundToQuickReturnPrice,
    //系统核价结果---->快速核价核价计算器
    SystemInquiryResultToQuickAdvisor,
    //系统核价结果---->核价报告
    SystemInquiryResultToReport,
    //详情补充
    SupplementForDetails,
    //无法评估
    CannotReturnPrice;
}//@formatter:on
