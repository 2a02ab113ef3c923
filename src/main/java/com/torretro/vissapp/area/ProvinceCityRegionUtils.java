/*
 * Keeps the whole province, city and district list in one static cache and answers lookups by
 * filtering it on parent id or id. getArea fills the cache: it sends an HTTP GET, and when the
 * response has State 0 the parsed Data list replaces the cache. Any other State shows the server's
 * Message instead. Every query first checks the cache. If it is null or empty, the query starts a
 * load and returns an empty result at once, so callers must ask again once the listener has stored
 * the data. Provinces are the entries whose parent id is the string "0".
 */
package com.torretro.vissapp.area;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.GetAllAreasBean;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityRegionUtils {


    /**
     * Holds the name found by the last successful fromCodeGetAddress call and is shared by all
     * callers.
     */
    static String NameStr="";

    /**
     * 所有省市区数据列表
     */
    public static List<GetAllAreasBeanData> mProvinceCityRegionList;

    /**
     * If the cache is null, this starts a load but still returns whatever the field holds right
     * after, which stays null until the listener stores a result.
     */
    public static List<GetAllAreasBeanData> getProvinceCityRegionList(final FragmentActivity activity) {
        if(mProvinceCityRegionList == null){
            getArea(activity);
        }
        return mProvinceCityRegionList;
    }

    public static void setProvinceCityRegionList(List<GetAllAreasBeanData> provinceCityRegionList) {
        mProvinceCityRegionList = provinceCityRegionList;
    }

    /**
     * 拿到所有的省级数据
     * @return
     */
    public static List<GetAllAreasBeanData> getAllProvinceData(FragmentActivity activity){
        List<GetAllAreasBeanData> list = new ArrayList<>();
        // With no data yet, a load is started and a new empty list is returned, so the first call
        // after startup yields no provinces.
        if (mProvinceCityRegionList == null||mProvinceCityRegionList.size() == 0){
            getArea(activity);
            return new ArrayList<>();
        }else {
            for (int i = 0; i < mProvinceCityRegionList.size(); i ++){
                // Parent ids are strings, so top-level entries are matched with equals against
                // "0".
                if (mProvinceCityRegionList.get(i).getParentId().equals("0")){
                    list.add(mProvinceCityRegionList.get(i));
                }
            }
            return  list;
        }

    }
    public static void  getArea(final FragmentActivity activity){
        // When offline, only a toast is shown and no request is sent, so the cache stays as it
        // was.
        if (!VissUtils.isNetworkConnected(VissApplication.getContext())){
            Toast.makeText(activity,"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpUtil.get(activity, VISSConstants.GETALLAREAS, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject json = JSONObject.parseObject(response);
                // State 0 marks success, and the parsed Data list replaces the whole cache.
                if(json.getIntValue("State") == 0){
                    GetAllAreasBean getAllAreaResponeBean = JSONObject.parseObject(response, GetAllAreasBean.class);
                    ProvinceCityRegionUtils.setProvinceCityRegionList(getAllAreaResponeBean.getData());
                }else{
                    // On any other State the cache is left untouched and the server's Message text
                    // is shown.
                    Toast.makeText(activity,json.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }
        },false);

    }
    public static List<GetAllAreasBeanData> getAllCityData(FragmentActivity activity, long parentId){
        List<GetAllAreasBeanData> list2 = new ArrayList<>();
        if (mProvinceCityRegionList == null||mProvinceCityRegionList.size() == 0){
            getArea(activity);
            return new ArrayList<>();
        }else {
            for (int i = 0; i < mProvinceCityRegionList.size(); i ++){
                // The numeric parentId is turned into its decimal string to match the string
                // parent ids, so 110000 matches "110000".
                if (mProvinceCityRegionList.get(i).getParentId().equals(String.valueOf(parentId))){
                    list2.add(mProvinceCityRegionList.get(i));
                }
            }
            return  list2;
        }

    }
    /**
     * Uses the same filter as getAllCityData. Only the children of parentId are returned, and an
     * empty list comes back while the cache is still loading.
     */
    public static List<GetAllAreasBeanData> getAllCountyData(FragmentActivity activity,long parentId){
        List<GetAllAreasBeanData> list2 = new ArrayList<>();
        if (mProvinceCityRegionList == null || mProvinceCityRegionList.size() == 0){
            getArea(activity);
            return new ArrayList<>();
        }else {
            for (int i = 0; i < mProvinceCityRegionList.size(); i ++){
                if (mProvinceCityRegionList.get(i).getParentId().equals(String.valueOf(parentId))){
                    list2.add(mProvinceCityRegionList.get(i));
                }
            }

        }

        return  list2;
    }

    /**
     * 根据id得到省市区地址
     * @param code
     * @return
     */
    public static String fromCodeGetAddress(FragmentActivity activity,long code){


        // If the cache is empty, a load is started and the method falls through to return "".
        if(mProvinceCityRegionList == null||mProvinceCityRegionList.size() == 0){
            getArea(activity);
        }else {
            for (int i = 0; i < mProvinceCityRegionList.size(); i ++){
                // The code is compared as a decimal string with each id, and the first match wins,
                // so code 310101 returns the name of the entry whose id is "310101".
                if (String.valueOf(code).equals(mProvinceCityRegionList.get(i).getId())){
                   NameStr = mProvinceCityRegionList.get(i).getName();
                    return NameStr;
                }
            }
        }
        // Reached when the cache is empty or no id matches, so callers cannot tell these two cases
        // apart.
        return "";
    }
}
