/*
 * Holds the paging and filter values for an entrust list query and turns them into an
 * EntrustParams request object. initEntrustParams builds fresh Order, Page and Search objects on
 * each call and copies every field unchanged, so a null filter stays null in the request.
 */
package com.torretro.vissapp.util;

import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.OrderParam;
import com.torretro.vissapp.javabean.PageParam;
import com.torretro.vissapp.javabean.SearchParam;

import java.util.List;

/**
 * 组装委托单列表的查询参数：{Order{CreateTime}, Page{PageIndex,PageSize},
 * Search{City,PropertyTypes,State,text,CreateUserIds,EntrustTypes}}；未筛选的条件为null
 */
public class EntrustParamsUtils {

    private final int pageIndex;
    private final int pageSize;
    private final String[] entrustTypes;
    private final String text;
    private final List<Long> createUserIds;
    private final String state;
    private final List<String> propertyTypes;
    private final Long city;

    /**
     * @param entrustTypes  委托类型码，如 {"10465","10464"} 询价单、{"16941"} 快速回价、{"10466"} 估价报告
     * @param text          搜索关键字
     * @param createUserIds 业务所有人
     * @param state         状态
     * @param propertyTypes 物业类型
     * @param city          城市（筛选里的城市）
     */
    public EntrustParamsUtils(int pageIndex, int pageSize, String[] entrustTypes, String text,
                              List<Long> createUserIds, String state, List<String> propertyTypes, Long city) {
        // The array and lists are stored by reference, so later changes by the caller show up in
        // requests built afterwards.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.entrustTypes = entrustTypes;
        this.text = text;
        this.createUserIds = createUserIds;
        this.state = state;
        this.propertyTypes = propertyTypes;
        this.city = city;
    }

    public EntrustParams initEntrustParams() {
        EntrustParams params = new EntrustParams();
        // 按创建时间排序
        params.Order = new OrderParam();
        // Only CreateTime is set; other sort fields keep their defaults.
        params.Order.CreateTime = true;

        // The fields are final, so fetching another page needs a new instance with a different
        // pageIndex.
        params.Page = new PageParam();
        params.Page.PageIndex = pageIndex;
        params.Page.PageSize = pageSize;

        params.Search = new SearchParam();
        params.Search.City = city;
        params.Search.PropertyTypes = propertyTypes;
        params.Search.State = state;
        params.Search.text = text;
        params.Search.CreateUserIds = createUserIds;
        params.Search.EntrustTypes = entrustTypes;
        return params;
    }
}
