/*
 * Shows a tabbed pager of product lists fetched from the server, one tab per property name. init
 * sets the layout, reads a TwistModel from the intent extras and starts the request. The response
 * handler then groups products by property name in mTabMap and orders those names by properArray
 * into mPropertyList. It builds one PropertyTypeFragment per name in mFragmentLists and styles the
 * tabs. Finally the tab matching the model's property type is selected, and depending on the twist
 * reason the pager is covered by a mask with sliding switched off.
 */
package com.torretro.vissapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.enums.PropertyTypeEnum;
import com.torretro.vissapp.fragment.PropertyTypeFragment;
import com.torretro.vissapp.javabean.GetProductListBean;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppraiserServiceActivity extends BaseActivity {
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPagerSlide mViewPager;
    @Bind(R.id.frameLayout)
    FrameLayout mFrameLayout;
    private VissHttpGetRequest<HomeActivity> get;
    /**
     * Raw products from each successful response, appended and later grouped into mTabMap.
     */
    private final List<GetProductListBeanData> mList = new ArrayList<>();
    private SharedPreferences sp;
    List<String> mPropertyList = new ArrayList<>();
    List<Fragment> mFragmentLists = new ArrayList<>();
    /**
     * Fixed display order of tabs; only property names listed here can become tabs.
     */
    String[] properArray = new String[]{"住宅", "商铺", "办公", "工业", "土地", "综合"};
    /**
     * Property name to the products carrying that name, filled by getListGroupByKey.
     */
    Map<String, List<GetProductListBeanData>> mTabMap = new HashMap<>();
    FragmentPagerAdapter mPagerAdapter;
    TwistModel mTwistModel;

    @Override
    public void init() {
        setContentView(R.layout.activity_appraiser_service);
        // Private preferences holding DeviceId, userName and Token, which getData reads when
        // building the request.
        sp = getSharedPreferences("set", 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTwistModel = (TwistModel) extras.getSerializable("twistModel");
        }
        getData();
        // Pages and titles are read by index from mFragmentLists and mPropertyList, so both lists
        // must keep the same order and length.
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentLists.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentLists.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mPropertyList.get(position);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        // Tabs are created from the adapter's titles, and setIcons needs those tabs to exist
        // before it can replace their views.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setSlide(true);
        for (int i = 0; i < mPropertyList.size(); i++) {
            setIcons(i);
        }
        // Selecting a tab moves the pager to the same index.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Selector drawable per tab index, read by getTabView as entry i for tab i.
     */
    private int[] tabIcons = {
            R.drawable.residence_selector,
            R.drawable.office_selector,
            R.drawable.business_selector,
            R.drawable.industry_selector,
            R.drawable.land_selector
    };

    public void getData() {
        // Without a network only a toast is shown and no request is made, so no tabs are built.
        if (VissUtils.isNetworkConnected(this)) {
            get = new VissHttpGetRequest<>(this, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String response) {
                    Logger.d(response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // Only a State of 0 is handled; any other value leaves the lists and tabs
                    // untouched.
                    if (jsonObject.getIntValue("State") == 0) {
                        GetProductListBean bean = JSONObject.parseObject(response, GetProductListBean.class);
                        mList.addAll(bean.getData());
                        groupSortFilterData();
                        initFragmentArgs();
                        // Bound is the smaller of tab count and icon count: with all six names
                        // present, only the first five tabs get a custom view.
                        for (int i = 0; i < Math.min(mPropertyList.size(), tabIcons.length); i++) {
                            setIcons(i);
                        }
                        initTabPosition();
                    }

                }
            });
            // Arguments are the endpoint, device id, version and a "userName:Token" string.
            // Missing preferences become empty strings, giving ":" when both are absent.
            get.execute(VISSConstants.GETPRODUCTLIST, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        } else {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    //初始化viewpager的顺序
    private void initTabPosition() {
        // Looks for the tab whose title equals the display name of the model's property type code.
        for (int i = 0; i < mPropertyList.size(); i++) {
            if (PropertyTypeEnum.valueByCode(mTwistModel.getPropertyType()).getName().equals(mPropertyList.get(i))) {
                mTabLayout.getTabAt(i).isSelected();
                mViewPager.setCurrentItem(i);
                // Reasons 1 to 6 add the mask and lock sliding. Reason 7 leaves the current slide
                // state. Any other reason turns sliding on.
                switch (mTwistModel.getTwistReason()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        addMaskLayer();
                        mViewPager.setSlide(false);
                        break;
                    case 7:
                        break;
                    default:
                        mViewPager.setSlide(true);
                        break;
                }
            }
        }
    }

    private void addMaskLayer() {
        View view = new View(this);
        // Black overlay whose alpha is set to 127 of 255, about half opaque.
        view.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        view.getBackground().setAlpha(127);
        // -1 is MATCH_PARENT in both directions, so the overlay fills the frame.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        //注：此处必须把背景view的clickable设置为true，如果为false，则点击事件可以传递。
        view.setClickable(true);
        // Added as the frame's last child, so it is drawn above the earlier children.
        mFrameLayout.addView(view);
    }

    //初始化Fragment
    private void initFragmentArgs() {
        for (int i = 0; i < mPropertyList.size(); i++) {
            // Each fragment receives its name, its product group and the shared mTwistModel.
            // Following mPropertyList order keeps page i aligned with title i.
            PropertyTypeFragment fragment = PropertyTypeFragment.newInstance(mPropertyList.get(i), mTabMap.get(mPropertyList.get(i)), mTwistModel);
            mFragmentLists.add(fragment);
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    //根据房产属性进行分组，按properArray的顺序展示
    private void groupSortFilterData() {
        // Example: products arriving with names properArray[2], properArray[0], properArray[2]
        // give mTabMap two keys, the first holding two items. mPropertyList then becomes
        // [properArray[0], properArray[2]] whatever the arrival order. Names absent from
        // properArray stay in mTabMap but get no tab.
        for (int i = 0; i < mList.size(); i++) {
            getListGroupByKey(i, mList.get(i).getPropertyName());
        }
        Iterator<String> iterator = mTabMap.keySet().iterator();
        List<String> mPropertyNameList = new ArrayList<>();
        while (iterator.hasNext()) {
            mPropertyNameList.add(iterator.next());

        }
        List<String> proArray = Arrays.asList(properArray);
        for (String property : proArray) {
            if (mPropertyNameList.contains(property)) {
                mPropertyList.add(property);
            }
        }
    }

    //----分组
    private void getListGroupByKey(int position, String key) {
        List<GetProductListBeanData> list = mTabMap.get(key);
        // A missing key and an empty list are treated alike: a new one-item list is put under the
        // key, replacing any old value.
        if (list != null && list.size() > 0) {
            list.add(mList.get(position));
        } else {
            List<GetProductListBeanData> not_null_list = new ArrayList<>();
            not_null_list.add(mList.get(position));
            mTabMap.put(key, not_null_list);
        }
    }

    private void setIcons(int i) {
        mTabLayout.getTabAt(i).setCustomView(getTabView(i));
    }

    private View getTabView(int position) {
        // Builds a new view on each call, with icon tabIcons[position] and text
        // mPropertyList[position], so position must be in range for both.
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        ImageView ivIcon = (ImageView) tabView.findViewById(R.id.iv_icon);
        TextView tvTxt = (TextView) tabView.findViewById(R.id.tv_txt);
        ivIcon.setImageResource(tabIcons[position]);
        tvTxt.setText(mPropertyList.get(position));
        return tabView;
    }
}
