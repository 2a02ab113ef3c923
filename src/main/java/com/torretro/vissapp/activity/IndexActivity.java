/*
 * Home screen that shows a three-image banner with page dots, a set of shortcut tiles that open
 * other screens, and the current property type and area read from the "viss" preferences. When the
 * screen is set up, init clears the shared static lists, wires the views and fires three requests.
 * Their callbacks refill mSectionModelList, mPropertyTypeModelList, mCityList and the four
 * isAnalysis flags. Other screens read these statics, so those values are complete only once the
 * callbacks have run. onResume re-reads the labels each time the screen comes back, and
 * onActivityResult replaces this screen with HomeActivity when the appraiser flow reports success.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.AskSealActivity;
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.NotificationReportActivity;
import com.torretro.vissapp.appraiser.ReturnPriceActivity;
import com.torretro.vissapp.appraiser.UploadFileManagerActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.CommonModel;
import com.torretro.vissapp.javabean.GetHomeNoticesBeanData;
import com.torretro.vissapp.javabean.SectionModel;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.Toaster;
import com.torretro.vissapp.zxing.richscan.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * One banner page and one dot are built per entry, so adding a drawable here adds both a page
     * and a dot.
     */
    private final int[] imageIds = {R.drawable.img_banner1, R.drawable.img_banner2,
            R.drawable.img_banner3};

    /**
     * Holds the banner ImageViews created in init; the pager adapter adds and removes these same
     * instances rather than creating new ones.
     */
    private ArrayList<ImageView> imageList;

    /**
     * Dot indicators, one child per banner page at the same index; setBackGround relies on that
     * index match.
     */
    private LinearLayout mPointGroup;

    private LinearLayout appraiser;
    private LinearLayout seal;
    private LinearLayout notification_report;
    private LinearLayout map_location;
    private LinearLayout file_upload;
    private LinearLayout richscan;
    private LinearLayout inquiry_history;
    private LinearLayout return_price;
    private LinearLayout inquiry_sheet;
    private LinearLayout valuation_report;
    private LinearLayout linear_select;
    private LinearLayout lay_name;
    /**
     * The "viss" preferences file, opened in init and read again in onResume for the property
     * name, area name and property type id.
     */
    private SharedPreferences viss;

    /**
     * 包含详细的数据的集合List中的数据
     */
    private final List<GetHomeNoticesBeanData> gnb1 = new ArrayList<>();

    private boolean isRunning = false;
    protected int lastPosition;

    public ViewPager mViewPager;

    /**
     * Static so other screens can read them; all four stay false until getBusinessAnalysis
     * receives a State of 0, and they keep their last values across instances of this screen.
     */
    public static boolean isAnalysisSystem;//业务分析-系统选择标题
    public static boolean isAnalysisQuick;//业务分析-快速选择标题
    public static boolean isAnalysisAdvisor;//业务分析-顾问标题
    public static boolean isAnalysisReport;//业务分析-报告标题
    /**
     * Static lists shared with other screens: init clears them and the request callbacks append to
     * them, so a new instance starts from empty instead of duplicating entries. mSectionModelList
     * receives the status section and the property section in whatever order those callbacks run.
     */
    public static List<SectionModel> mSectionModelList = new ArrayList<>();
    public static List<SectionModel> mPropertyTypeModelList = new ArrayList<>();
    /**
     * Read by IndexCityActivity to build its city list.
     */
    public static List<CommonModel> mCityList = new ArrayList<>();


    private SharedPreferences sp;
    private TextView tv_house, tv_city;
    /**
     * Property type id from preferences, 0 when none is stored; forwarded to
     * SystemPropertyActivity when lay_name is tapped.
     */
    private long propertyCode;

    /**
     * Runs after init and again on every return from the selection screens, so the labels pick up
     * a property or area stored there. The id read here is written back with a synchronous commit
     * before isRunning is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_house.setText(viss.getString("PropertyName", ""));
        tv_city.setText(viss.getString("AreaName", ""));
        propertyCode = viss.getLong("PropertyTypeId", 0);
        if (!TextUtils.isEmpty(String.valueOf(propertyCode))) {
            SharedPreferences.Editor edit = viss.edit();
            edit.putLong("PropertyTypeId", propertyCode);
            edit.commit();

            isRunning = true;
        } else {
            Toaster.showToast("暂不支持该物业类型的搜索");
        }
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * setContentView must come before every findViewById below. The static lists are cleared
     * before the three requests start, so their callbacks append to empty lists.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_index);
        if (mSectionModelList != null || mSectionModelList.size() > 0) {
            mSectionModelList.clear();
        }
        if (mCityList != null || mCityList.size() > 0) {
            mCityList.clear();
        }
        mPropertyTypeModelList.clear();
        sp = getSharedPreferences("set", 0);
        tv_house = (TextView) findViewById(R.id.tv_house);
        tv_city = (TextView) findViewById(R.id.tv_city);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPointGroup = (LinearLayout) findViewById(R.id.point_group);

        appraiser = (LinearLayout) findViewById(R.id.appraiser_service);//评估单
        seal = (LinearLayout)findViewById(R.id.application_seal);//用印申请
        notification_report = (LinearLayout) findViewById(R.id.notification_report);//本地报告
        map_location = (LinearLayout) findViewById(R.id.map_location);//地图定位
        file_upload = (LinearLayout) findViewById(R.id.file_upload);//文件管理
        richscan = (LinearLayout) findViewById(R.id.richscan);//二维码
        inquiry_history = (LinearLayout) findViewById(R.id.inquiry_history);//估价历史
        return_price = (LinearLayout) findViewById(R.id.return_price);//往来报价
        inquiry_sheet = (LinearLayout) findViewById(R.id.inquiry_sheet);//询价单
        valuation_report = (LinearLayout) findViewById(R.id.valuation_report);//网络报告
        lay_name = (LinearLayout) findViewById(R.id.lay_name);
        linear_select = (LinearLayout) findViewById(R.id.linear_select);
        linear_select.setOnClickListener(this);
        appraiser.setOnClickListener(this);
        seal.setOnClickListener(this);
        notification_report.setOnClickListener(this);
        file_upload.setOnClickListener(this);
        richscan.setOnClickListener(this);
        map_location.setOnClickListener(this);
        inquiry_history.setOnClickListener(this);
        return_price.setOnClickListener(this);
        inquiry_sheet.setOnClickListener(this);
        valuation_report.setOnClickListener(this);
        lay_name.setOnClickListener(this);
        viss = getSharedPreferences("viss", 0);
        // Stores "code" as "92" through apply, which writes asynchronously, each time this screen
        // is set up.
        viss.edit().putString("code", "92").apply();
        tv_house.setText(viss.getString("PropertyName", ""));
        tv_city.setText(viss.getString("AreaName", ""));
        Log.i("===", "property-" + viss.getString("PropertyName", "") + "area-" + viss.getString("AreaName", ""));

        imageList = new ArrayList<ImageView>();

        // For each of the three drawables this builds a full banner image plus a 15 by 15 dot with
        // a 20 right margin; only dot 0 starts highlighted, matching the pager's initial page 0.
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(imageIds[i]);
            imageList.add(imageView);
            ImageView point = new ImageView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 20;
            point.setLayoutParams(params);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.icon_point_1);
            } else {
                point.setBackgroundResource(R.drawable.icon_point_2);
            }
            mPointGroup.addView(point);

        }

        // The adapter is set only after imageList is filled, since getCount reads its size.
        mViewPager.setAdapter(new MyPagerAdapter());

        // The dots change only through onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        getInvoiceStatus();
        getPropertyCity();
        getBusinessAnalysis();
    }

    /**
     * 获取询价状态
     */
    private void getInvoiceStatus() {
        // On State 0 the Data array becomes one SectionModel titled 询价状态; any other State leaves
        // the lists unchanged.
        VissHttpUtil.get(this, VISSConstants.GET_STATUS_LIST, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("State") == 0) {
                    //询价状态
                    List<CommonModel> statusList = JSONObject.parseArray(jsonObject
                            .getString("Data"), CommonModel.class);
                    SectionModel model = new SectionModel();
                    model.setSectionTitle("询价状态");
                    model.setCommonModelList(statusList);
                    mSectionModelList.add(model);
                }
            }
        }, false);
    }

    /**
     * 获取物业类型及城市
     */
    private void getPropertyCity() {
        VissHttpUtil.get(this, VISSConstants.GET_PROPERTY_LIST_AND_CITYS, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("State") == 0) {
                    // Data is itself an object holding two arrays, PropertyTypes and Citys, so it
                    // is parsed a second time.
                    JSONObject json2 = JSONObject.parseObject(jsonObject.getString("Data"));
                    //物业类型
                    List<CommonModel> pList = JSONObject.parseArray(json2.getString
                            ("PropertyTypes"), CommonModel.class);
                    //城市
                    List<CommonModel> cList = JSONObject.parseArray(json2.getString("Citys"),
                            CommonModel.class);
                    // Cities are stored as they come. Property types are wrapped in one
                    // SectionModel that is added to both section lists, so the two lists share
                    // that same instance.
                    mCityList.addAll(cList);
                    SectionModel model = new SectionModel();
                    model.setSectionTitle("物业选择");
                    model.setCommonModelList(pList);
                    mSectionModelList.add(model);
                    mPropertyTypeModelList.add(model);
                }

            }
        }, false);
    }

    /**
     * 获取业务分析标题
     */
    private void getBusinessAnalysis() {
        VissHttpUtil.get(this, VISSConstants.GET_BUSINESS_ANALYSIS, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("State") == 0) {
                    // Each flag is read from a boolean under Data; fastjson's getBooleanValue
                    // gives false for a missing key.
                    JSONObject dataObject = JSONObject.parseObject(jsonObject.getString("Data"));
                    /*是否显示业务分析中系统选择的标题*/
                    isAnalysisSystem = dataObject.getBooleanValue("VissClientYwfxSystem");
                    /*是否显示业务分析中快速选择的标题*/
                    isAnalysisQuick = dataObject.getBooleanValue("VissClientYwfxQuick");
                    /*是否显示业务分析中顾问的标题*/
                    isAnalysisAdvisor = dataObject.getBooleanValue("VissClientYwfxAdvisor");
                    /*是否显示业务分析中报告的标题*/
                    isAnalysisReport = dataObject.getBooleanValue("VissClientYwfxReport");
                }
            }
        }, false);
    }

    /**
     * 广告轮播条的适配器类
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The page count is fixed at imageList.size(), three pages, and the pager does not loop.
         */
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Returns the stored view itself as the page key, which is why isViewFromObject can
            // compare by identity.
            ImageView imageView = imageList.get(position);
            container.addView(imageView);
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the same stored instance so instantiateItem can add it to a container again
            // later; an Android view may have only one parent at a time.
            container.removeView(imageList.get(position));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appraiser_service://估价服务
                Intent intent = new Intent(this, AppraiserServiceActivity.class);
                Bundle bundle = new Bundle();
                TwistModel model = new TwistModel();
                // The appraiser screen opens only for a logged-in user whose default property type
                // is non-zero; otherwise a toast is shown and nothing opens. Request code 1 links
                // its result to onActivityResult.
                model.setTwistReason(TwistEnum.CreateNewAppraiserService.ordinal());
                if (Login.loginBean != null) {
                    if (Login.loginBean.getDefaultPropertyTypeId() != 0) {
                        model.setPropertyType(Login.loginBean.getDefaultPropertyTypeId());
                        bundle.putSerializable("twistModel", model);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    } else {
                        toast(" 未设置默认物业类型，暂时无法操作");
                    }
                } else {
                    toast(" 未设置默认物业类型，暂时无法操作");
                }
                break;
            case R.id.notification_report://本地报告
                intent=new Intent(this,NotificationReportActivity.class);
                startActivity(intent);
                break;
            // This id opens the QR capture screen MipcaActivityCapture.
            case R.id.file_upload://扫描二维码
                intent = new Intent(this, MipcaActivityCapture.class);
                startActivity(intent);
                break;
            case R.id.inquiry_history://报价方案
                intent = new Intent(this, AssessHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.return_price://往来报价
                intent = new Intent(this, ReturnPriceActivity.class);
                startActivity(intent);
                break;
            case R.id.inquiry_sheet://询价单 进入估价系统
                intent = new Intent(this, InquirySheetActivity.class);
                startActivity(intent);
                break;
            // This id opens UploadFileManagerActivity.
            case R.id.map_location://文件上传
                intent = new Intent(this, UploadFileManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.application_seal://用印申请
                intent=new Intent(this,AskSealActivity.class);
                startActivity(intent);
                break;
            case R.id.valuation_report://网络报告
                intent = new Intent(this, ValuationReportActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_select://点击城市跳转
                intent = new Intent(this, SelectPropertyCityActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.lay_name://点击物业类型跳转
                intent = new Intent(this, SystemPropertyActivity.class);
                // propertyCode holds the value loaded in onResume.
                intent.putExtra("propertyCode", propertyCode);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 is acted on; any other code, including a cancelled result,
        // returns here.
        if (resultCode != 200) {
            return;
        }
        // Only request code 1 is handled.
        switch (requestCode) {
            case 1://从估价服务界面返回
                // The appraiser screen signals success with an "appraiser" extra of 200; this
                // screen then opens HomeActivity with index 200 and finishes itself.
                if (data.getIntExtra("appraiser", 0) == 200) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("index", 200);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * shows the toast.
     */
    long lasttime;

    @Override
    public void onBackPressed() {
        // Two presses less than 1500 ms apart close the screen: a press at 10000 ms shows the
        // toast, then one at 11200 ms gives 1200 < 1500 and finishes. lasttime is updated after
        // either branch, so each press restarts the window.
        if (System.currentTimeMillis() - lasttime < 1500) {
            finish();
        } else {
            Toast.makeText(this, "再点击一次退出", Toast.LENGTH_SHORT).show();
        }
        lasttime = System.currentTimeMillis();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }


    @Override
    public void onPageSelected(int position) {
        // 设置页面滑动的时候，对应的页面小圆点也在滑动   把所有页面的所有小圆点的背景都改为灰色
        setBackGround(position);
    }

    /**
     * Example: position 2 sets dot 2 to icon_point_1 and dots 0 and 1 to icon_point_2; a position
     * with no matching child leaves every dot on icon_point_2.
     */
    private void setBackGround(int position) {
        // 只高亮当前页对应的小圆点
        for (int i = 0; i < mPointGroup.getChildCount(); i++) {
            if (position == i) {
                mPointGroup.getChildAt(i).setBackgroundResource(R.drawable.icon_point_1);
            } else {
                mPointGroup.getChildAt(i).setBackgroundResource(R.drawable.icon_point_2);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
