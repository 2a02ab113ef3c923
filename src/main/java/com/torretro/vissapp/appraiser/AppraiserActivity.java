/*
 * Runs the appraisal screen: five category fragments share one container, a row of tabs chooses
 * which one is visible, and a product list fetched from the server is split among them. init finds
 * the views, creates the fragments, starts the fetch and copies intent extras into one argument
 * Bundle. onResume then attaches all five fragments once with that Bundle and shows the
 * residential one. When the response arrives, its items are grouped by property id, optionally
 * filtered by the intent's productId, and passed to each fragment's setData; the tab widths are
 * sized from the number of distinct ids. Tab clicks go through appraiser, which restyles every tab
 * and shows one fragment, and onBack turns a code of 200 into a 200 result and finishes.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.fragment.AppraiserBusinessFragment;
import com.torretro.vissapp.appraiser.fragment.AppraiserIndustryFragment;
import com.torretro.vissapp.appraiser.fragment.AppraiserLandFragment;
import com.torretro.vissapp.appraiser.fragment.AppraiserOfficeFragment;
import com.torretro.vissapp.appraiser.fragment.AppraiserResidentialFragment;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.GetProductListBean;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.HistoryAssessDetailBean;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the residential fragment's Back callback so that fragment can close this activity
 * with a result code through onBack.
 */
public class AppraiserActivity extends BaseActivity implements AppraiserResidentialFragment.Back {

    private RelativeLayout tab_residential;
    private RelativeLayout tab_business;
    private RelativeLayout tab_official;
    private RelativeLayout tab_industry;
    private RelativeLayout tab_land;
    private RelativeLayout tab_multiple;
    /**
     * Holds the transaction started in init, used once by onResume; appraiser replaces it with a
     * fresh transaction on every click because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    private AppraiserResidentialFragment residentialFragment;
    private AppraiserBusinessFragment businessFragment;
    private AppraiserLandFragment landFragment;
    private AppraiserIndustryFragment industryFragment;
    private AppraiserOfficeFragment officeFragment;

    private FrameLayout frameLayout;
    private SharedPreferences preferences;
    private VissHttpGetRequest<HomeActivity> request;
    /**
     * Receives every item of each successful response; getData appends to it rather than replacing
     * it, so a second call would group the earlier items again.
     */
    private final List<GetProductListBeanData> mList = new ArrayList<>();
    private ImageView mOfficialImg;
    private TextView mTvOfficialTv;
    /**
     * The "bundle" extra from the launching intent; when present, it supplies the address argument
     * and also makes getData cover the content with the dimming overlay.
     */
    private Bundle savedState = null;
    /**
     * One Bundle filled by init and passed to all five fragments in onResume, so it must be
     * complete before the first onResume.
     */
    private final Bundle fragmentArgs = new Bundle();
    /**
     * The "history" extra; replaced in init by getBundleExtra, so it is null when the intent has
     * no such extra.
     */
    private Bundle historyBundle = new Bundle();
    /**
     * Collects every property name in response order, duplicates included, unlike propertyMap.
     */
    private final List<String> propertyNameList = new ArrayList<>();
    /**
     * Maps each distinct property id to the first name seen for it; its size drives menuCount and
     * its entries drive the tabs initView builds.
     */
    private final Map<Long, String> propertyMap = new HashMap<>();
    /**
     * Number of tab slots the screen width is divided by; starts at 5 and is lowered by getData
     * when fewer distinct ids arrive.
     */
    private int menuCount = 5;

    @Override
    protected void onResume() {
        super.onResume();
        // Arguments are null only before the first pass, so the fragments are added just once even
        // though onResume runs again after every pause. setArguments is also done here, before the
        // fragments are attached, because a fragment rejects new arguments once it is added and
        // its state is saved.
        if (residentialFragment.getArguments() == null) {
            residentialFragment.setArguments(fragmentArgs);
            businessFragment.setArguments(fragmentArgs);
            landFragment.setArguments(fragmentArgs);
            industryFragment.setArguments(fragmentArgs);
            officeFragment.setArguments(fragmentArgs);
            // All five fragments are stacked in the same container, and tab switches only show and
            // hide them, so each keeps its state and the data given by setData.
            fragmentTransaction.add(R.id.frame, residentialFragment);
            fragmentTransaction.add(R.id.frame, businessFragment);
            fragmentTransaction.add(R.id.frame, landFragment);
            fragmentTransaction.add(R.id.frame, industryFragment);
            fragmentTransaction.add(R.id.frame, officeFragment);
            // Residential starts as the visible page, matching the initial highlight on that tab.
            fragmentTransaction.show(residentialFragment).hide(businessFragment).hide(landFragment).hide(industryFragment).hide(officeFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops references to the tab views, the transaction and two fragments after the
        // framework's own teardown.
        super.onDestroy();
        tab_residential = null;
        tab_business = null;
        tab_official = null;
        tab_industry = null;
        tab_land = null;
        fragmentTransaction = null;
        residentialFragment = null;
        businessFragment = null;
    }

    @Override
    public void init() {
        // The layout is inflated first because every findViewById below needs it.
        setContentView(R.layout.activity_appraiser);
        // Preferences file "set" supplies DeviceId, userName and Token for the request in getData.
        preferences = getSharedPreferences("set", MODE_PRIVATE);
        tab_residential = (RelativeLayout) findViewById(R.id.tab_residential);
        tab_business = (RelativeLayout) findViewById(R.id.tab_business);
        tab_official = (RelativeLayout) findViewById(R.id.tab_official);
        tab_industry = (RelativeLayout) findViewById(R.id.tab_industry);
        tab_land = (RelativeLayout) findViewById(R.id.tab_land);
        tab_multiple = (RelativeLayout) findViewById(R.id.tab_multiple);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        mOfficialImg = (ImageView) findViewById(R.id.img_official);
        mTvOfficialTv = (TextView) findViewById(R.id.tv_official);

        // Begun here but committed only in onResume, after the fragments have received their
        // arguments.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        residentialFragment = new AppraiserResidentialFragment();
        businessFragment = new AppraiserBusinessFragment();
        landFragment = new AppraiserLandFragment();
        industryFragment = new AppraiserIndustryFragment();
        officeFragment = new AppraiserOfficeFragment();

        // Without a connection the fetch is skipped, so the fragments never get setData and the
        // tab widths keep their layout values.
        if (VissUtils.isNetworkConnected(AppraiserActivity.this)) {
            getData();
        } else {
            Toast.makeText(AppraiserActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

        // A non-empty "number" extra copies productType (default 1), propertytype, productId
        // (default 0) and number into the shared arguments.
        String number = getIntent().getStringExtra("number");
        if (number != null && !number.equals("")) {
            String propertyType = getIntent().getStringExtra("propertytype");
            fragmentArgs.putInt("productType", getIntent().getIntExtra("productType", 1));
            fragmentArgs.putString("propertytype", propertyType);
            fragmentArgs.putLong("productId", getIntent().getLongExtra("productId", 0));
            fragmentArgs.putString("number", number);
        }

        // Only the address is taken from this bundle; its other keys are not passed on to the
        // fragments.
        savedState = getIntent().getBundleExtra("bundle");
        if (savedState != null && savedState.getString("address") != null) {
            fragmentArgs.putString("address", savedState.getString("address"));
        }
        historyBundle = getIntent().getBundleExtra("history");
        // Written after the "number" block, so a history bean overrides any productType set there;
        // for example, intent productType 2 and history productType 4 leave 4 in the arguments.
        if (historyBundle != null && historyBundle.getSerializable("historybean") != null) {
            HistoryAssessDetailBean historyBean = (HistoryAssessDetailBean) historyBundle.getSerializable("historybean");
            fragmentArgs.putInt("productType", historyBundle.getInt("productType"));
            fragmentArgs.putSerializable("historybean", historyBean);
        }
    }

    /**
     * Gives every tab the same width, screenWidth / menuCount with integer division; for example,
     * 1080 px over 5 tabs is 216 px each, and 1000 px over 3 is 333 px with 1 px left over.
     */
    private void initParams() {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The residential tab's LayoutParams object is edited and then set on all six tabs, so
        // they share one instance and one width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab_residential.getLayoutParams();
        params.width = screenWidth / menuCount;
        tab_residential.setLayoutParams(params);
        tab_business.setLayoutParams(params);
        tab_official.setLayoutParams(params);
        tab_industry.setLayoutParams(params);
        tab_land.setLayoutParams(params);
        tab_multiple.setLayoutParams(params);
    }

    /**
     * 创建菜单选项
     */
    public void initView() {
        // Builds a scrollable row of tabs from propertyMap, one per entry, and adds it to
        // frameLayout. Entry order follows HashMap iteration, not response order. Each tab is a
        // RelativeLayout holding an inner horizontal LinearLayout (icon, then label) at child 0
        // and a one-pixel underline image at child 1; appraiser relies on exactly that child
        // order.
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        ViewGroup.LayoutParams Sparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout llMenu = new LinearLayout(this);
        llMenu.setOrientation(LinearLayout.HORIZONTAL);
        llMenu.setBaselineAligned(false);
        llMenu.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.text_color));
        scrollView.addView(llMenu, Sparams);
        for (Map.Entry<Long, String> entry : propertyMap.entrySet()) {
            RelativeLayout rl_tab = new RelativeLayout(this);
            // Zero width with weight 1 lets the tabs split the row's width evenly.
            rl_tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

            LinearLayout tab = new LinearLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.setLayoutParams(params);
            tab.setOrientation(LinearLayout.HORIZONTAL);
            ImageView img_residential = new ImageView(this);
            LinearLayout.LayoutParams residentialParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(com.galrotro.android.vissapi.R.dimen.dp18), getResources().getDimensionPixelSize(com.galrotro.android.vissapi.R.dimen.dp18));
            residentialParams.gravity = Gravity.CENTER_VERTICAL;
            img_residential.setLayoutParams(residentialParams);

            TextView tv_residential = new TextView(this);
            tv_residential.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_residential.setGravity(Gravity.BOTTOM);
            tv_residential.setTextSize(14.0f);
            tv_residential.setText(entry.getValue().trim());
            ImageView img1 = new ImageView(this);
            // Height of 1 px pinned to the parent bottom makes this image a thin underline under
            // the tab; it starts hidden and is shown only on the selected tab.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            img1.setLayoutParams(p);
            img1.setContentDescription(getResources().getString(com.galrotro.android.vissapi.R.string.app_name));
            img1.setScaleType(ImageView.ScaleType.FIT_XY);
            img1.setImageDrawable(getResources().getDrawable(R.drawable.tab_selected));
            img1.setVisibility(View.GONE);

            // Each known property id picks an icon and assigns the tab the same view id as the
            // matching layout tab, which is how appraiser recognizes the click.
            if (entry.getKey() == 0x19L) {
                img_residential.setImageDrawable(getResources().getDrawable(R.drawable.tab_official_h));
                rl_tab.setId(R.id.tab_official);
            } else if (entry.getKey() == 0x5cL) {
                img_residential.setImageDrawable(getResources().getDrawable(R.drawable.tab_residential_h));
                tv_residential.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue1));
                img1.setVisibility(View.VISIBLE);
                rl_tab.setId(R.id.tab_residential);
            } else if (entry.getKey() == 0x1aL) {
                img_residential.setImageDrawable(getResources().getDrawable(R.drawable.tab_business_n));
                rl_tab.setId(R.id.tab_business);
            } else if (entry.getKey() == 8220654607515254848L) {
                img_residential.setImageDrawable(getResources().getDrawable(R.drawable.tab_land_n));
                rl_tab.setId(R.id.tab_land);
            } else if (entry.getKey() == 0x60L) {
                rl_tab.setId(R.id.tab_industry);
                img_residential.setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_n));
            } else if (entry.getKey() == 0x4f15L) {
                img_residential.setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_n));
            }
            tab.addView(img_residential);
            tab.addView(tv_residential);
            rl_tab.addView(tab);
            rl_tab.addView(img1);
            llMenu.addView(rl_tab);
            // Every built tab routes its click through appraiser, which switches on the view id
            // set above.
            rl_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appraiser(v);
                }
            });
        }
        frameLayout.addView(scrollView, Sparams);
    }

    /**
     * Fetches the product list and distributes it; it returns early with a toast when offline, so
     * init's own check and this one both guard the request. The listener below is the only place
     * the fragments receive data.
     */
    public void getData() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener runs with the raw response text; the response is parsed twice, once
        // generically to read State and Message, and once into GetProductListBean.
        request = new VissHttpGetRequest<>(AppraiserActivity.this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                Logger.d(response);
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                int State = jsonObject.getIntValue("State");
                // State 0 marks success; any other value shows the server's Message and leaves
                // every fragment without data.
                if (State == 0) {
                    GetProductListBean bean = com.alibaba.fastjson.JSONObject.parseObject(response, GetProductListBean.class);
                    mList.addAll(bean.getData());
                    // A productId of 0, the default when the extra is missing, means no filtering;
                    // any other value keeps only items whose getFromProductIds contains it.
                    long productId = getIntent().getLongExtra("productId", 0);

                    List<GetProductListBeanData> residentialList = new ArrayList<>();
                    List<GetProductListBeanData> businessList = new ArrayList<>();
                    List<GetProductListBeanData> officialList = new ArrayList<>();
                    List<GetProductListBeanData> industryList = new ArrayList<>();
                    List<GetProductListBeanData> landList = new ArrayList<>();

                    // Each item is matched against the five known property ids and placed in at
                    // most one category list. For example, with productId 7, an item with id 0x1a
                    // and source ids [3, 7] goes to businessList, while one with source ids [3] is
                    // dropped; an unknown id still enters propertyMap but no list.
                    for (int i = 0; i < mList.size(); i++) {
                        long key = mList.get(i).getPropertyId();
                        String propertyName = mList.get(i).getPropertyName();
                        List<Long> productList = mList.get(i).getFromProductIds();
                        propertyNameList.add(propertyName);
                        // containsKey keeps the first name for a repeated id, so later duplicates
                        // do not change the tab label.
                        if (!propertyMap.containsKey(key)) {
                            propertyMap.put(key, propertyName);
                        }
                        if (key == 0x5cL && (productId == 0 || productList.contains(productId))) {
                            residentialList.add(mList.get(i));
                        } else if (key == 0x1aL && (productId == 0 || productList.contains(productId))) {
                            businessList.add(mList.get(i));
                        } else if (key == 0x19L && (productId == 0 || productList.contains(productId))) {
                            officialList.add(mList.get(i));
                        } else if (key == 0x60L && (productId == 0 || productList.contains(productId))) {
                            industryList.add(mList.get(i));
                        } else if (key == 8220654607515254848L && (productId == 0 || productList.contains(productId))) {
                            landList.add(mList.get(i));
                        }
                    }
                    // The count is capped at 5: with 7 distinct ids it stays 5, with 3 it becomes
                    // 3. An empty response keeps it, as initParams divides by it.
                    menuCount = propertyMap.size() > 5 || propertyMap.isEmpty() ? menuCount : propertyMap.size();
                    // Runs after menuCount is updated so the width uses the final tab count.
                    initParams();
                    // When the screen was opened with a saved bundle, a history record or a
                    // number, a half-transparent black view (alpha 127 of 255) is laid over
                    // frameLayout; being clickable, it absorbs touches so the tabs beneath cannot
                    // be used.
                    if (savedState != null || historyBundle != null || getIntent().getStringExtra("number") != null) {
                        View shadow = new View(AppraiserActivity.this);
                        shadow.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.black));
                        shadow.getBackground().setAlpha(127);
                        shadow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        shadow.setClickable(true);
                        frameLayout.addView(shadow);
                    }
                    // Each fragment receives its own category list, possibly empty; officeFragment
                    // takes the id 0x19 list built under the name officialList.
                    residentialFragment.setData(residentialList);
                    businessFragment.setData(businessList);
                    officeFragment.setData(officialList);
                    industryFragment.setData(industryList);
                    landFragment.setData(landList);
                } else {
                    Toast.makeText(AppraiserActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Parameters are passed in a fixed order: endpoint constant, stored device id, API
        // version, then "userName:Token" joined from preferences.
        request.execute(new String[]{VISSConstants.GETPRODUCTLIST, preferences.getString("DeviceId", ""), VISSConstants.VERSION, preferences.getString("userName", "") + ":" + preferences.getString("Token", "")});
    }

    /**
     * Handles the back button and the tab clicks. Each tab case sets the chosen tab's underline
     * visible, its icon to the highlighted drawable and its label to blue2, resets the other four
     * tabs to their normal icon and grey2, then shows the chosen fragment and hides the rest. The
     * casts assume every tab view keeps the child order that initView builds.
     */
    public void appraiser(View v) {
        View[] views = {tab_residential, tab_business, tab_official, tab_industry, tab_land};
        // A new transaction is needed for each click because the previous one is already
        // committed.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            // Finishing here still falls through to the commit below, which then commits an empty
            // transaction.
            case R.id.back:
                finish();
                break;
            // Residential case; the other four cases repeat the same pattern with their own tab
            // and fragment highlighted.
            case R.id.tab_residential:
                ((ImageView) tab_residential.getChildAt(1)).setVisibility(View.VISIBLE);
                ((ImageView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_residential_h));
                ((TextView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue2));

                ((ImageView) tab_business.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_business_n));
                ((TextView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_official.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_official_n));
                ((TextView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_industry.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_n));
                ((TextView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));


                ((ImageView) tab_land.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_land_n));
                ((TextView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
                // Shows residential and hides the other four, so exactly one fragment is visible
                // afterwards.
                fragmentTransaction.show(residentialFragment).hide(businessFragment).hide(landFragment).hide(industryFragment).hide(officeFragment);


                break;
            // Business case: only tab_business gets the underline, the _h icon and the blue label.
            case R.id.tab_business:
                ((ImageView) tab_residential.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_residential_n));
                ((TextView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_business.getChildAt(1)).setVisibility(View.VISIBLE);
                ((ImageView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_business_h));
                ((TextView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue2));
                ((ImageView) tab_official.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_official_n));
                ((TextView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_industry.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_n));
                ((TextView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));


                ((ImageView) tab_land.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_land_n));
                ((TextView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
                // Only businessFragment remains visible after this commit.
                fragmentTransaction.show(businessFragment).hide(residentialFragment).hide(landFragment).hide(industryFragment).hide(officeFragment);
                break;
            // The official tab maps to officeFragment, the fragment that received the id 0x19
            // list.
            case R.id.tab_official:
                ((ImageView) tab_residential.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_residential_n));
                ((TextView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_business.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_business_n));
                ((TextView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_official.getChildAt(1)).setVisibility(View.VISIBLE);
                ((ImageView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_official_h));
                ((TextView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue2));

                ((ImageView) tab_industry.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_n));
                ((TextView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_land.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_land_n));
                ((TextView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
                // Shows officeFragment; the residential, business, industry and land fragments are
                // hidden.
                fragmentTransaction.show(officeFragment).hide(businessFragment).hide(landFragment).hide(industryFragment).hide(residentialFragment);
                break;
            // Industry case: only tab_industry keeps the underline and the highlighted styling.
            case R.id.tab_industry:
                ((ImageView) tab_residential.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_residential_n));
                ((TextView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_business.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_business_n));
                ((TextView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_official.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_official_n));
                ((TextView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_industry.getChildAt(1)).setVisibility(View.VISIBLE);
                ((ImageView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_h));
                ((TextView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue2));

                ((ImageView) tab_land.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_land_n));
                ((TextView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
                // Only industryFragment remains visible after this commit.
                fragmentTransaction.show(industryFragment).hide(businessFragment).hide(landFragment).hide(residentialFragment).hide(officeFragment);
                break;
            // Land case: only tab_land keeps the underline and the highlighted styling.
            case R.id.tab_land:
                ((ImageView) tab_residential.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_residential_n));
                ((TextView) ((LinearLayout) tab_residential.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_business.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_business_n));
                ((TextView) ((LinearLayout) tab_business.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_official.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_official_n));
                ((TextView) ((LinearLayout) tab_official.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));

                ((ImageView) tab_industry.getChildAt(1)).setVisibility(View.GONE);
                ((ImageView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_industry_n));
                ((TextView) ((LinearLayout) tab_industry.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
                ((ImageView) tab_land.getChildAt(1)).setVisibility(View.VISIBLE);
                ((ImageView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tab_land_h));
                ((TextView) ((LinearLayout) tab_land.getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue2));
                // Only landFragment remains visible after this commit.
                fragmentTransaction.show(landFragment).hide(businessFragment).hide(residentialFragment).hide(industryFragment).hide(officeFragment);
                break;
        }
        // Also runs for ids with no case, such as tab_multiple or the 0x4f15 tab, committing a
        // transaction with no operations, so nothing changes on screen.
        fragmentTransaction.commit();
    }

    @Override
    public void onBack(int i) {
        // Only code 200 is acted on: the caller receives result code 200 with extra "appraiser" =
        // 200 and the activity closes; any other code is ignored.
        if (i == 200) {
            Intent intent = new Intent();
            intent.putExtra("appraiser", 200);
            setResult(200, intent);
            finish();
        }
    }
}
