/*
 * Shows one house-property survey in three swipeable pages (base info, photos and video, GIS),
 * with a RadioGroup kept in step with a ViewPager. init builds the fragments and, if the launching
 * intent carries a "number", requests that survey's detail. getData splits the response into three
 * JSON strings. The base and photo strings are posted over EventBus as ReceiveBaseJsonEvent and
 * ReceivePhotoJsonEvent, while the GIS string is only stored and handed out through getGisData.
 */
package com.torretro.vissapp.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.ReceiveBaseJsonEvent;
import com.torretro.vissapp.event.ReceivePhotoJsonEvent;
import com.torretro.vissapp.fragment.FragmentBaseInfo;
import com.torretro.vissapp.fragment.FragmentGisInfo;
import com.torretro.vissapp.fragment.FragmentPhotoVideo;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HousePropertySurveyActivity extends BaseActivity {

    LinearLayout llBack;
    RadioGroup mRadioGroup;

    RadioButton mBtnBaseInfo;
    RadioButton mBtnPhotoVideo;
    RadioButton mBtnGisInfo;

    ViewPager mViewPager;

    TextView tvTitle;
    TextView tvComplete;

    Bundle mBaseFragmentArgs;
    Bundle mPhotoFragmentArgs;
    Bundle mFragmentGisArgs;

    FragmentBaseInfo mFragmentBaseInfo;
    FragmentPhotoVideo mFragmentPhotoVideo;
    FragmentGisInfo mFragmentGisInfo;

    /**
     * The page order in this list is the index order both listeners in init rely on: 0 base info,
     * 1 photo/video, 2 GIS.
     */
    List<Fragment> fragmentList;
    FragmentPagerAdapter mFragmentPagerAdapter;

    private SharedPreferences sp;
    /**
     * Each getData call replaces this field with a new request object.
     */
    private VissHttpGetRequest<HomeActivity> get;

    //被选订单的单号
    String number = "";
    //基础信息数据
    String baseInfoJson = "";
    //照片视频数据
    String photoVideoJson = "";
    //GIS数据
    String gisInfoJson = "";

    @Override
    public void init() {

        // fragmentList must exist before the adapter below reads it.
        fragmentList = new ArrayList<>();
        setContentView(R.layout.activity_house_property_survey);
        sp = getSharedPreferences("set", MODE_PRIVATE); // 只能自己访问

        //初始化fragment
        mBaseFragmentArgs = new Bundle();
        mPhotoFragmentArgs = new Bundle();
        mFragmentGisArgs = new Bundle();

        mFragmentBaseInfo = new FragmentBaseInfo();
        mFragmentPhotoVideo = new FragmentPhotoVideo();
        mFragmentGisInfo = new FragmentGisInfo();

        fragmentList.add(mFragmentBaseInfo);
        fragmentList.add(mFragmentPhotoVideo);
        fragmentList.add(mFragmentGisInfo);

        // Without a "number" extra no request is made, and the three JSON fields stay "".
        if (getIntent().getStringExtra("number") != null) {
            // The detail URL is GET_SURVEY_DETAIL_INFO with the order number appended; the request
            // starts here, before the views and pager are set up.
            number = getIntent().getStringExtra("number");
            //获取数据
            getData(VISSConstants.GET_SURVEY_DETAIL_INFO + number);
        }

        llBack = (LinearLayout) findViewById(R.id.back);
        llBack.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mBtnBaseInfo = (RadioButton) findViewById(R.id.rBtn_base_info);
        mBtnPhotoVideo = (RadioButton) findViewById(R.id.rBtn_photo_video);
        mBtnGisInfo = (RadioButton) findViewById(R.id.rBtn_Gis_info);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tvTitle = (TextView) findViewById(com.luck.picture.lib.R.id.tv_title);
        tvComplete = (TextView) findViewById(R.id.btn_sure);
        tvTitle.setText("房产查勘");
        tvComplete.setVisibility(View.GONE);


        // getItem returns the instances built above, so each page is the same fragment object
        // created in init.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);

        // In the initial state every tab gets the unselected color, and then base info is made
        // white and checked to match page 0.
        resetTxtColor();
        mBtnBaseInfo.setTextColor(Color.parseColor("#ffffff"));
        mBtnBaseInfo.setChecked(true);
        // Tapping a tab moves the pager, and the page listener below checks the same button again,
        // so the two switches mirror each other and must be changed together if pages are added or
        // reordered.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {

                switch (checkID) {
                    case R.id.rBtn_base_info:
                        mBtnBaseInfo.setChecked(true);
                        resetTxtColor();
                        mViewPager.setCurrentItem(0);
                        mBtnBaseInfo.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case R.id.rBtn_photo_video:
                        mBtnPhotoVideo.setChecked(true);
                        mViewPager.setCurrentItem(1);
                        resetTxtColor();
                        mBtnPhotoVideo.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case R.id.rBtn_Gis_info:
                        mBtnGisInfo.setChecked(true);
                        mViewPager.setCurrentItem(2);
                        resetTxtColor();
                        mBtnGisInfo.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    default:
                        break;
                }
            }
        });


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping sets the highlight and checked button for the new page; only page
                // selection is acted on.
                switch (i) {
                    case 0:
                        resetTxtColor();
                        mBtnBaseInfo.setTextColor(Color.parseColor("#ffffff"));
                        mBtnBaseInfo.setChecked(true);
                        break;
                    case 1:
                        resetTxtColor();
                        mBtnPhotoVideo.setTextColor(Color.parseColor("#ffffff"));
                        mBtnPhotoVideo.setChecked(true);
                        break;
                    case 2:
                        resetTxtColor();
                        mBtnGisInfo.setTextColor(Color.parseColor("#ffffff"));
                        mBtnGisInfo.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first; only the back view is handled here, and it closes the
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * The GIS string is not posted over EventBus like the other two, so it is read from here; it
     * stays "" until a successful response arrives.
     */
    public String getGisData() {
        return gisInfoJson;
    }


    /**
     * 获取查勘数据
     */
    public void getData(String url) {

        // With no network, a toast is shown and no request is sent, so the previously loaded
        // strings remain.
        if (!VissUtils.isNetworkConnected(HousePropertySurveyActivity.this)) {
            Toast.makeText(HousePropertySurveyActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Credentials match the main screen's requests: DeviceId, VISSConstants.VERSION and
        // "userName:Token", each preference defaulting to "".
        get = new VissHttpGetRequest<>(HousePropertySurveyActivity.this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {

                Logger.d(result);

                JSONObject jsonObject1 = JSONObject.parseObject(result);

                Logger.d(jsonObject1);

                // On State 0, Data's surveyData.data and surveyImage are kept as JSON array text,
                // and surveyGis.data is kept as a plain string.
                if (jsonObject1.getIntValue("State") == 0) {

                    //基础信息
                    baseInfoJson = jsonObject1.getJSONObject("Data").getJSONObject("surveyData").getJSONArray("data").toJSONString();
                    //照片视频
                    photoVideoJson = jsonObject1.getJSONObject("Data").getJSONArray("surveyImage").toJSONString();
                    //GIS信息
                    gisInfoJson = jsonObject1.getJSONObject("Data").getJSONObject("surveyGis").getString("data");

                    //传给fragment
                    EventBus.getDefault().post(new ReceiveBaseJsonEvent(baseInfoJson));
                    // Events reach only the subscribers registered on the default EventBus at this
                    // moment; the GIS string is not posted.
                    EventBus.getDefault().post(new ReceivePhotoJsonEvent(photoVideoJson));

                } else {

                    // Any other State shows a "no data" toast and keeps the previous strings.
                    toast("未获取到数据");

                }

            }
        });
        get.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "") + "");
    }


    /**
     * Sets every tab text to the unselected color; callers then make the chosen tab white.
     */
    void resetTxtColor() {
        mBtnBaseInfo.setTextColor(Color.parseColor("#12AAEB"));
        mBtnPhotoVideo.setTextColor(Color.parseColor("#12AAEB"));
        mBtnGisInfo.setTextColor(Color.parseColor("#12AAEB"));
    }

}
