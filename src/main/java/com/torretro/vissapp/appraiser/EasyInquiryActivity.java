/*
 * Collects a manual inquiry sheet or a valuation-report request, saves it to the server, then
 * attaches files, assigns organizations and completes it. init fills the form from a TwistModel,
 * which comes from the extras or is rebuilt from older extras, or from a server record. It also
 * loads the areas allowed for the product, and the province, city and county pickers filter that
 * list. A successful base save stores the server's number and dataId; the attachment popup, the
 * organization picker and the submit chain all depend on that number. The handler runs those
 * follow-up steps, and each request replaces post, which a back press cancels.
 */
package com.torretro.vissapp.appraiser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.javabean.GetOrganizationsBeanData;
import com.torretro.vissapp.javabean.HistoryAssessDetailBean;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.PurposeBean;
import com.torretro.vissapp.javabean.ReturnPriceBeanItems;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.listener.VissDatePicker;
import com.torretro.vissapp.util.CheckPermission;
import com.torretro.vissapp.util.TakePhotoUtils;
import com.torretro.vissapp.util.VissUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.helper.StringUtil;

/**
 * Form screen for one order. onClick handles the province, city, county, other-info and price-type
 * rows. easyinquiry handles back, date, organization, submit and upload by view id. The region
 * ids, number, dataId, member and other fields are shared between the click handlers, the HTTP
 * callbacks and onActivityResult.
 */
public class EasyInquiryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by getInfo to load an existing record into the form.
     */
    private VissHttpGetRequest<HomeActivity> get;
    /**
     * Holds the most recent POST. saveBaseInfo, saveAnnex, saveOrganizations and submit each
     * replace it, so onBackPressed can cancel only the last one started.
     */
    private VissHttpPostRequest<HomeActivity> post;

    private TextView tv_date;
    /**
     * et_area is sent as FloorAcreage and et_site as LandAcreage. et_contact, et_phone and
     * et_email start from the "set" preferences and may be overwritten by a loaded record.
     */
    private EditText et_proposer, et_proposer_phone, et_project, et_address, et_area, et_site,
            et_contact, et_phone, et_email, et_ps;
    /**
     * These labels show either a name picked from a popup or a name resolved from a numeric code
     * through ProvinceCityRegionUtils.
     */
    private TextView tv_area, tv_city, tv_province;
    /**
     * Shows the member organization's full name followed by ",name" for each other organization
     * returned by the picker.
     */
    private TextView tv_select;
    /**
     * Replaced each time showPopwindow inflates a new popup.
     */
    private ListView mListView;

    private TextView mTvPriceType;
    private TextView mTvSupplyData;
    private EditText et_survey_person;
    private EditText et_survey_phone;
    ToggleButton isOrNoSurveyButton;
    ToggleButton isOrNoSealBtn;
    /**
     * Reloaded by initAnimations_One on every toggle change, so each change gets fresh animation
     * objects.
     */
    Animation mShowAction;
    Animation mHiddenAction;
    /**
     * Root layout. It anchors the region popups and supplies the window token used to hide the
     * keyboard before the attachment popup opens.
     */
    private LinearLayout view;
    private RelativeLayout others;
    private LinearLayout llPriceType, mLlSupplyData, ll_survey;
    private RelativeLayout province, city, area;
    private TextView tv_title;
    /**
     * Last image list returned by the picker or preview screen; its contents are copied into
     * selImageList.
     */
    ArrayList<ImageItem> images = null;    //返回的图片集合
    public static final int REQUEST_CODE_SELECT = 100;         //相册选择请求码
    public static final int REQUEST_CODE_PREVIEW = 101;         //图片预览请求码
    /**
     * Request code for SelectPurposeActivity; its result sets the price type label.
     */
    public static final int PRICE_TYPE = 32;
    /**
     * Describes how the screen was started. Its product type picks the record URL, the title, the
     * seal row and every POST endpoint below.
     */
    TwistModel mTwistModel;
    /**
     * Base URL for loading a record. It stays "" when the product type matches neither known
     * product.
     */
    String url = "";
    /**
     * Level served by the open region popup: 1 province, 2 city, 3 county. onClick sets it after
     * showPopwindow returns, but before any item can be tapped, so the item listener always reads
     * the current level.
     */
    private int which = 0;
    /**
     * The three filtered lists are rebuilt from mAllList on each click. mAllList holds every area
     * returned by the special-product-area request.
     */
    private List<GetAllAreasBeanData> mProvinceList = new ArrayList<>();
    private List<GetAllAreasBeanData> mCityList = new ArrayList<>();
    private List<GetAllAreasBeanData> mCountyList = new ArrayList<>();
    private List<GetAllAreasBeanData> mAllList = new ArrayList<>();
    /**
     * -1 means nothing is chosen. Ids picked from popups are parsed from the area id strings;
     * loaded records supply their own codes, which may be 0.
     */
    private long mDefaultProvinceId = -1l;
    private long mDefaultCityId = -1l;
    private long mDefaultCountyId = -1l;
    private SharedPreferences sp;
    private SharedPreferences viss;
    /**
     * Set only by the date picker. While it is null, the text of tv_date is sent as TimePoint.
     */
    private String date = null;
    /**
     * Order number from the server. It is null until a base save succeeds or a supplied record
     * (reason 7) provides one. Upload, organization selection and message 100 all branch on it.
     */
    private String number = null;
    /**
     * Server record id. It is passed to the attachment preview, album, temporary-file and
     * file-type screens.
     */
    private String dataId = null;
    private RelativeLayout relSeal;
    /**
     * Mirrors the survey toggle. When true, info() requires a survey contact and phone, and
     * saveBaseInfo sends them.
     */
    private boolean isOrNoSurveyFlag = false;
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * The organization picker result clears this list and adds at most one id. initSupplyData adds
     * the loaded record's organization id.
     */
    private List<Long> member = new ArrayList<>();
    /**
     * Ids of the other organizations. It is set to null when the picker returns, and stays null if
     * none were chosen.
     */
    private long[] other = new long[]{};


    /**
     * Set only for reason 7. While it is non-null, info() skips the region checks and message 300
     * opens the picker without checking the county.
     */
    private InquirySheetDetailsBean ib = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 runs the final three requests back to back: attachments, organizations,
            // then completion, which is sent only after the organizations are saved. Each call
            // assigns a new request to post, so post holds the latest request, which is the one
            // a back press cancels. Nothing runs while number is still null, since every one of
            // these requests is keyed on it.
            if (msg.what == 100) {
                if (number != null) {
                    saveAnnex();
                    saveOrganizations();
                }
            }
            // Message 200 follows a base save made from the upload button (pop 1), once the number
            // exists.
            if (msg.what == 200) {
                showAnnexPopwindow();
            }
            // Message 300 opens the organization picker with number, productId, areaId, member and
            // other. Its result comes back under request code 0 in onActivityResult.
            if (msg.what == 300) {
                Intent intent = new Intent(EasyInquiryActivity.this, SelectOrganizationActivity.class);
                intent.putExtra("number", number);
                // A missing product id only shows a toast; the picker still opens below.
                if (mProductId > 0) {
                    intent.putExtra("productId", mProductId);
                } else {
                    toast("产品id为空");
                }
                // With a county chosen, areaId and any existing selections are passed so the
                // picker can show them.
                if (mDefaultCountyId > 0) {
                    intent.putExtra("areaId", String.valueOf(mDefaultCountyId));
                    if (member.size() != 0) {
                        intent.putExtra("member", member.get(0));
                    }
                    if (other != null) {
                        if (other.length != 0) {
                            intent.putExtra("other", other);
                        }
                    }
                    startActivityForResult(intent, 0);
                } else {
                    // With a loaded record, areaId is passed whatever the county value is,
                    // including -1 or 0.
                    if (ib != null) {
                        intent.putExtra("areaId", String.valueOf(mDefaultCountyId));
                        if (member.size() != 0) {
                            intent.putExtra("member", member.get(0));
                        }
                        if (other != null) {
                            if (other.length != 0) {
                                intent.putExtra("other", other);
                            }
                        }
                        startActivityForResult(intent, 0);
                    } else {
                        // Here the county is 0 or below. canPost rejects -1, so the picker opens
                        // without an areaId only when the county is 0 and the province and city
                        // pass. Example: province 10, city 20, county 0 opens the picker; county
                        // -1 shows the district toast.
                        if (canPost()) {
                            startActivityForResult(intent, 0);
                        } else {
                            toast("请选择区");
                        }
                    }
                }
            }
        }
    };
    private ReturnPriceBeanItems rb = null;
    /**
     * isSaved records that an earlier base-info save has succeeded.
     */
    private boolean isSaved = false;
    /**
     * While true, the base save sends Number as null. Reason 7 and any organization picker result
     * set it to false, so later saves resend the existing number.
     */
    private boolean isNewTask = true;
    /**
     * Taken from the TwistModel and sent with every base save. mProductId also scopes the area
     * request and is passed to the organization picker.
     */
    private long mPropertyType;
    private long mProductId;

    @Override
    protected void onDestroy() {
        // After the superclass teardown, view, list and field references are dropped.
        super.onDestroy();
        city = null;
        area = null;
        province = null;
        mListView = null;
        view = null;
        mCountyList = null;
        mCityList = null;
        mProvinceList = null;
        mAllList = null;
        mDefaultProvinceId = -1l;
        mDefaultCityId = -1l;
        mDefaultCityId = -1l;
        mDefaultCountyId = -1l;
        post = null;
        other = null;
        member = null;
        sp = null;
        et_proposer = null;
        et_proposer_phone = null;
        et_address = null;
        et_area = null;
        et_contact = null;
        et_phone = null;
        et_email = null;
        et_ps = null;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void init() {
        // Binds every view, seeds the contact fields, then reads the extras to decide how the form
        // is pre-filled.
        setContentView(R.layout.activity_easy_inquiry);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // This local shadows the date field, so the field stays null. TimePoint then comes from
        // the text shown here unless the picker is used.
        long date = System.currentTimeMillis();
        tv_date.setText(VissUtils.getDay("" + date));
        et_proposer = (EditText) findViewById(R.id.et_proposer);
        et_proposer_phone = (EditText) findViewById(R.id.et_proposer_phone);
        et_project = (EditText) findViewById(R.id.et_project);
        et_address = (EditText) findViewById(R.id.et_address);
        et_area = (EditText) findViewById(R.id.et_area);
        et_site = (EditText) findViewById(R.id.ei_et_area);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_phone = (EditText) findViewById(R.id.et_phonee);
        et_email = (EditText) findViewById(R.id.et_emaill);
        et_ps = (EditText) findViewById(R.id.et_ps);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_select = (TextView) findViewById(R.id.tv_select);
        // The title view is looked up by an id from the image picker library's resource class.
        tv_title = (TextView) findViewById(com.lzy.imagepicker.R.id.title);
        mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
        mTvSupplyData = (TextView) findViewById(R.id.tv_supply_data);
        others = (RelativeLayout) findViewById(R.id.others);
        llPriceType = (LinearLayout) findViewById(R.id.ll_price_type);
        mLlSupplyData = (LinearLayout) findViewById(R.id.ll_supply_data);
        ll_survey = (LinearLayout) findViewById(R.id.ll_survey);
        et_survey_person = (EditText) findViewById(R.id.et_survey_person);
        et_survey_phone = (EditText) findViewById(R.id.et_survey_mobile);
        isOrNoSurveyButton = (ToggleButton) findViewById(R.id.toggleButton_isOrNo_survey);
        isOrNoSealBtn = (ToggleButton) findViewById(R.id.toggleButton_isOrNo_seal);
        view = (LinearLayout) findViewById(R.id.linear);
        province = (RelativeLayout) findViewById(R.id.province);
        city = (RelativeLayout) findViewById(R.id.city);
        area = (RelativeLayout) findViewById(R.id.area);
        relSeal = (RelativeLayout) findViewById(R.id.rel_seal);
        // The province, price-type, city, county and others rows are routed to onClick. The
        // remaining buttons go through easyinquiry.
        province.setOnClickListener(this);
        llPriceType.setOnClickListener(this);
        city.setOnClickListener(this);
        area.setOnClickListener(this);
        others.setOnClickListener(this);
        // "set" supplies DeviceId, userName, Token and the default contact values. "viss" supplies
        // AreaName, which is used to preselect a province and city.
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        viss = getSharedPreferences("viss", Context.MODE_PRIVATE);
        Log.i("===", sp.getString("Name", "") + "-" + sp.getString("Cellphone", "") + "-" + sp.getString("Email", ""));
        et_contact.setText(sp.getString("Name", ""));
        et_phone.setText(sp.getString("Cellphone", ""));
        et_email.setText(sp.getString("Email", ""));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras at all, mTwistModel stays null and none of the pre-filling below
            // runs.
            mTwistModel = (TwistModel) bundle.getSerializable("twistModel");
            if (mTwistModel == null) {
                mTwistModel = legacyTwistModel(bundle);
            }
            if (mTwistModel != null) {
                mPropertyType = mTwistModel.getPropertyType();
                mProductId = mTwistModel.getProductId();
                // If the answer contains the stored AreaName and no province is set yet, initArea
                // sets mDefaultProvinceId and mDefaultCityId; ids a loaded record has already set
                // are kept.
                getSpecialProductArea();
                // The product type sets the title and record URL. The seal row is shown only for
                // the inquiry sheet.
                if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
                    tv_title.setText("询价单");
                    url = VISSConstants.AdvisorTWISTS;
                    relSeal.setVisibility(View.VISIBLE);
                } else if (mTwistModel.getProductType() == ProductTypeEnum.EVALUATE_REPROT.getProductCode()) {
                    url = VISSConstants.AssessAgentTWISTS;
                    tv_title.setText("委托估价报告");
                    relSeal.setVisibility(View.GONE);
                }

                // Reasons 1 to 3 load a record and keep its number as oldNumber, later sent as
                // Identify. Reason 6 fills the form from a valuation history entry. Reason 7 edits
                // a supplied record. Reason 8 loads a record without setting oldNumber. Any other
                // reason leaves the blank form.
                switch (mTwistModel.getTwistReason()) {
                    case 1:
                    case 2:
                    case 3:
                        oldNumber = mTwistModel.getNumber();
                        // The record URL is url followed by the property type and then
                        // &number=..., so url must end where the property type value goes.
                        getInfo(url + mPropertyType + "&number=" + oldNumber);
                        break;
                    case 6://估价记录转估价委托
                        initHistoryData(mTwistModel.getHistoryAssessDetailBean());
                        break;
                    case 7:
                        // The supplied record already has a number, so the base save must resend
                        // it rather than send null.
                        isNewTask = false;
                        if (mTwistModel.getInquirySheetDetailsBean() != null) {
                            ib = mTwistModel.getInquirySheetDetailsBean();
                            // The supplementary-data row appears only when the record carries a
                            // non-empty message.
                            if (!TextUtils.isEmpty(ib.getSupplementaryMsg())) {
                                mLlSupplyData.setVisibility(View.VISIBLE);
                                mTvSupplyData.setText(ib.getSupplementaryMsg());
                            }
                            initSupplyData();
                        }
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(mTwistModel.getNumber())) {
                            getInfo(url + mPropertyType + "&number=" + mTwistModel.getNumber());
                        }
                        break;
                }
            }
        }

        // isNeedSeal is sent as NeedSeal, and only for the inquiry sheet.
        isOrNoSealBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isNeedSeal = true;
                } else {
                    isNeedSeal = false;
                }
            }
        });


        isOrNoSurveyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Reloading gives a fresh mShowAction, so an end listener set on an earlier
                    // hide animation does not fire here.
                    initAnimations_One();
                    //是 (yes)
                    isOrNoSurveyFlag = true;
                    ll_survey.setVisibility(View.VISIBLE);
                    ll_survey.setAnimation(mShowAction);
                    // Turning the survey on copies the proposer's name and phone into the survey
                    // fields, replacing whatever they held.
                    String proposer = et_proposer.getText().toString().trim();
                    String proposerPhone = et_proposer_phone.getText().toString().trim();
                    et_survey_person.setText(proposer);
                    et_survey_phone.setText(proposerPhone);
                } else {
                    //否 (no)
                    isOrNoSurveyFlag = false;

                    initAnimations_One();
                    ll_survey.setAnimation(mHiddenAction);

                    // The layout stays visible while the slide-out plays. It is hidden only when
                    // the animation ends.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_survey.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });
    }

    /**
     * The TwistModel older starters describe with separate extras: propertyId and productId (the
     * chosen product), residential (100 inquiry sheet, 200 valuation report), number, bundle or
     * result {json} (the order it starts from) and history {historybean}.
     */
    private TwistModel legacyTwistModel(Bundle extras) {
        // The model is built fresh, so any field without a matching extra keeps TwistModel's
        // defaults.
        TwistModel model = new TwistModel();
        // Only residential 200 selects the report. Any other value, including a missing key
        // (getInt gives 0), selects the inquiry sheet.
        model.setProductType(extras.getInt("residential") == 200 ? ProductTypeEnum.EVALUATE_REPROT.getProductCode() : ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode());
        // "bundle" is preferred; "result" is read only when "bundle" is absent.
        Bundle from = extras.getBundle("bundle") != null ? extras.getBundle("bundle") : extras.getBundle("result");
        if (from != null && from.getSerializable("json") != null) {
            InquirySheetDetailsBean bean = (InquirySheetDetailsBean) from.getSerializable("json");
            model.setProductId(bean.getProductId());
            model.setPropertyType(bean.getPropertyType());
            model.setNumber(bean.getNumber());
        }
        // An explicit productId overrides the one from the bean. It is parsed through
        // String.valueOf, so a number or a string both work. propertyId must then be a numeric
        // string, or Long.parseLong throws.
        if (extras.get("productId") != null) {
            model.setProductId(Long.parseLong(String.valueOf(extras.get("productId"))));
            model.setPropertyType(Long.parseLong(extras.getString("propertyId")));
        }
        if (extras.getString("number") != null) {
            model.setNumber(extras.getString("number"));
        }
        // A history bundle takes priority for the reason. Without history, a non-empty number
        // picks the other reason. With neither, the reason is left as the model's default.
        if (extras.getBundle("history") != null) {
            model.setHistoryAssessDetailBean((HistoryAssessDetailBean) extras.getBundle("history").getSerializable("historybean"));
            model.setTwistReason(TwistEnum.SystemInquiryResultToReport.ordinal());
        } else if (!TextUtils.isEmpty(model.getNumber())) {
            model.setTwistReason(TwistEnum.CompletedInquirySheetToAppraiserService.ordinal());
        }
        return model;
    }

    /**
     * Kept as a field; it loads the areas the product can be served in.
     */
    VissHttpGetRequest<EasyInquiryActivity> newAreaGet;

    /**
     * On State 0 the whole Data array goes into mAllList. Every picker filters that list, so
     * before the response arrives the province popup finds nothing and shows the no-service toast.
     */
    private void getSpecialProductArea() {
        newAreaGet = new VissHttpGetRequest<>(this, EasyInquiryActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Logger.d(result);
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                String data = object.getString("Data");
                if (state == 0) {
                    List<GetAllAreasBeanData> cList = JSONArray.parseArray(data, GetAllAreasBeanData.class);
                    // An empty list leaves mAllList unchanged and skips the AreaName lookup.
                    if (cList.size() > 0) {
                        String ttt = viss.getString("AreaName", "");
                        mAllList.addAll(cList);

                        // initArea runs once per entry named AreaName. Because initArea sets the
                        // province on the first match, later calls only redraw the labels.
                        for (GetAllAreasBeanData ll : cList) {
                            if (ll.getName().equals(ttt)) {
                                initArea();
                            }
                        }
                    }
                }
            }
        });
        // Every request here passes the same four values: URL, device id, version, and
        // "userName:Token" as the authorization value.
        newAreaGet.execute(new String[]{VISSConstants.GET_SPECIAL_PRODUCT_AREA + "&productId=" + mProductId,
                sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }


    /**
     * While no province is set, finds the stored AreaName among the loaded areas, taking the
     * match as the city and its parent as the province. It runs once for each matching entry in
     * the response and rescans the whole list each time. Once a province id is set, the labels
     * are redrawn from whichever ids are not -1.
     */
    public void initArea() {
        String ttt = viss.getString("AreaName", "");
        for (int i = 0; i < mAllList.size(); i++) {
            // Example: AreaName matches an entry with id "20" and parentId "10". The inner loop
            // finds entry "10", shows it as the province and "20" as the city, and initList stores
            // 10 and 20. If there is no parent entry, nothing is set.
            if (mDefaultProvinceId == -1 && mAllList.get(i).getName().equals(ttt)) {
                for (int j = 0; j < mAllList.size(); j++) {
                    if (mAllList.get(i).getParentId().equals(mAllList.get(j).getId())) {
                        tv_province.setText(mAllList.get(j).getName());
                        tv_city.setText(mAllList.get(i).getName());
                        // Argument order is province index first, then city index, matching
                        // initList's parameters.
                        initList(j, i);
                        break;
                    }
                }
            }
        }
        // The names just set from the list are redrawn from the numeric codes, so the labels
        // follow ProvinceCityRegionUtils.
        if (mDefaultProvinceId != -1) {
            String fromCode = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId);
            tv_province.setText(fromCode);
            if (mDefaultCityId != -1) {
                String fromCode2 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId);
                tv_city.setText(fromCode2);
            }
            if (mDefaultCountyId != -1) {
                String fromCode3 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId);
                tv_area.setText(fromCode3);
            }
        }
    }

    public void initList(int i, int j) {
        // Both ids are parsed from strings, so a non-numeric area id would throw
        // NumberFormatException.
        mDefaultProvinceId = Long.parseLong(mAllList.get(i).getId());
        mDefaultCityId = Long.parseLong(mAllList.get(j).getId());
    }

    /**
     * 初始化补充资料页面数据
     */
    private void initSupplyData() {
        //申请人
        et_proposer.setText(ib.getProposer());
        //申请人电话
        et_proposer_phone.setText(ib.getProposerPhone());
        //物业地址
        et_address.setText(ib.getDetailAddress());
        //建筑面积
        et_area.setText("" + ib.getFloorAcreage());
        //占地面积
        et_site.setText("" + ib.getLandAcreage());
        //提交日期
        String date = VissUtils.transTime(ib.getCreateTime());

        tv_date.setText(date);

        // Attachment screens use this id, so they work without a new save.
        dataId = String.valueOf(ib.getId());

        //联系人
        if (ib.getCreateUser() != null) {
            et_contact.setText(ib.getCreateUser());
        }
        //联系人电话
        if (ib.getCreateUserMobile() != null) {
            et_phone.setText(ib.getCreateUserMobile());
        }
        //联系人邮箱
        if (ib.getEmail() != null) {
            et_email.setText(ib.getEmail());
        }
        //评估机构
        tv_select.setText(ib.getAdvisorOrganizeName());
        et_ps.setText(ib.getRemarks());
        // The record's organization becomes the current member and is passed to the picker as its
        // preselection.
        member.add(ib.getAdvisorOrganizeId());
        number = ib.getNumber();
        // The region ids come straight from the record. Labels are drawn only for ids above 0, but
        // the ids are kept even when they are 0.
        mDefaultProvinceId = ib.getProvince();
        mDefaultCityId = ib.getCity();
        mDefaultCountyId = ib.getCounty();
        if (mDefaultProvinceId > 0) {
            String fromCode = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId);
            tv_province.setText(fromCode);
        }
        if (mDefaultCityId > 0) {
            String fromCode2 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId);
            tv_city.setText(fromCode2);
        }
        if (mDefaultCountyId > 0) {
            String fromCode3 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId);
            tv_area.setText(fromCode3);

        }
    }

    /**
     * 初始化估价记录页面数据
     */
    private void initHistoryData(HistoryAssessDetailBean bean) {
        // StructureArea from the history price object becomes the floor area.
        et_area.setText(bean.getHistoryPrice().getString("StructureArea"));
        et_project.setText(bean.getProjectName());
        // The time must match this pattern with two fraction digits. A ParseException is printed
        // and leaves the remarks empty, while the address and region below are still filled.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
        try {
            if (!TextUtils.isEmpty(bean.getMakePriceTime())) {
                Date strtodate = sdf.parse(bean.getMakePriceTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                BigDecimal unitPrice = bean.getHistoryPrice().getBigDecimal("UnitPrice");
                BigDecimal totalPrice = bean.getHistoryPrice().getBigDecimal("TotalPrice");
                // The remarks become a sentence stating when the system valuation was made, the
                // total price in units of ten thousand yuan, and the unit price in yuan.
                et_ps.setText("在" + dateFormat.format(strtodate) + ",此物业的系统评估总价为" + totalPrice.toString() + "万元，单价为" + unitPrice.toString() + "元");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        et_address.setText(bean.getAddress());

        // The history bean's region code is used as the city id, and its county code as the county
        // id.
        mDefaultProvinceId = bean.getProvinceCode();
        mDefaultCityId = bean.getRegionCode();
        mDefaultCountyId = bean.getCountyCode();
        if (mDefaultProvinceId > 0) {
            String fromCode = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId);
            tv_province.setText(fromCode);
        }
        if (mDefaultCityId > 0) {
            String fromCode2 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId);
            tv_city.setText(fromCode2);
        }
        if (mDefaultCountyId > 0) {
            String fromCode3 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId);
            tv_area.setText(fromCode3);
        }
    }

    /**
     * toggleButton动画初始化
     */
    private void initAnimations_One() {
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
    }

    /**
     * 获取详情信息
     */
    private void getInfo(String purl) {
        // Without a network connection, a toast is shown and no request is made.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        get = new VissHttpGetRequest<>(this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "residential---" + result);
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0) {
                    String data = object.getString("Data");
                    // The Data string is parsed into the same bean type that reason 7 supplies,
                    // then shown by fillForm.
                    InquirySheetDetailsBean bean = JSONObject.parseObject(data, InquirySheetDetailsBean.class);
                    fillForm(bean);
                } else {
                    Toast.makeText(EasyInquiryActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            }
        });
        get.execute(new String[]{purl,
                sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }

    /**
     * number, dataId and member are left alone here. The next base save therefore sends Number
     * null, and for reasons 1 to 3 sends Identify set to the loaded number.
     */
    private void fillForm(InquirySheetDetailsBean bean) {
        // Any exception is printed and swallowed. Fields set before the failure keep their new
        // values, and the rest keep their old ones.
        try {
            mDefaultProvinceId = bean.getProvince();
            mDefaultCityId = bean.getCity();
            mDefaultCountyId = bean.getCounty();
            if (mDefaultProvinceId > 0) {
                String fromCode = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId);
                tv_province.setText(fromCode);
            }
            if (mDefaultCityId > 0) {
                String fromCode2 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId);
                tv_city.setText(fromCode2);
            }
            if (mDefaultCountyId > 0) {
                String fromCode3 = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId);
                tv_area.setText(fromCode3);
            }
            //申请人
            et_proposer.setText(bean.getProposer());
            //物业地址
            et_address.setText(bean.getDetailAddress());
            //备注
            et_ps.setText(bean.getRemarks());
            //建筑面积
            et_area.setText("" + bean.getFloorAcreage());
            //占地面积
            et_site.setText("" + bean.getLandAcreage());
            //价格类型
            if (!TextUtils.isEmpty(bean.getPriceType())) {
                mTvPriceType.setText(bean.getPriceType());
            }

            //申请人电话
            et_proposer_phone.setText(bean.getProposerPhone());
            //项目名称
            et_project.setText(bean.getProjectName());
            //提交日期
            tv_date.setText(VissUtils.transTime(bean.getCreateTime()));

            //联系人
            if (bean.getCreateUser() != null) {
                et_contact.setText(bean.getCreateUser());
            }
            //联系人电话
            if (bean.getCreateUserMobile() != null) {
                et_phone.setText(bean.getCreateUserMobile());
            }
            //联系人邮箱
            if (bean.getEmail() != null) {
                et_email.setText(bean.getEmail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province:
                // The province list is rebuilt synchronously from mAllList each time, so it
                // reflects whatever the area request has delivered so far.
                getNewAllProvinceData();
                if (mProvinceList.size() != 0) {
                    showPopwindow(view, mProvinceList);
                } else {
                    toast("暂无服务区域");
                }
                // which is set even when no popup opened, which does no harm because only an item
                // click reads it.
                which = 1;
                break;
            case R.id.city:
                // A city can be picked only after a province id above 0 exists, whether picked or
                // loaded.
                if (mDefaultProvinceId > 0) {
                    getNewAllCityData(mDefaultProvinceId);
                    if (mCityList.size() != 0) {
                        showPopwindow(view, mCityList);
                    } else {
                        toast("暂无服务区域");
                    }
                } else {
                    toast("请先选择省");
                }
                which = 2;
                break;
            case R.id.area:
                if (mDefaultCityId > 0) {
                    getNewAllCountyData(mDefaultCityId);
                    if (mCountyList.size() != 0) {
                        showPopwindow(view, mCountyList);
                    } else {
                        toast("暂无服务区域");
                    }
                } else {
                    toast("请先选择市");
                }
                which = 3;
                break;
            case R.id.others:
                Intent intent_others = new Intent(this, ShortCutOthersActivity.class);
                // Earlier other-info JSON is passed back so the other screen can show it again.
                // Its result arrives under request code 200.
                if (!TextUtils.isEmpty(otherInfo)) {
                    intent_others.putExtra("data", otherInfo);
                }
                intent_others.putExtra("flag", 1);
                startActivityForResult(intent_others, 200);
                break;
            case R.id.ll_price_type:
                Intent intent = new Intent(this, SelectPurposeActivity.class);
                List<PurposeBean> list = new ArrayList<>();
                // The list always holds the two fixed price types: market valuation and mortgage
                // valuation.
                for (int i = 0; i < 2; i++) {//2种价格类型
                    PurposeBean bean = new PurposeBean();
                    if (i == 0) {
                        bean.setValue("市场评估价格");
                        list.add(bean);
                    }
                    if (i == 1) {
                        bean.setValue("抵押评估价格");
                        list.add(bean);
                    }
                }
                intent.putExtra("priceType", (Serializable) list);
                intent.putExtra("dictName", "priceType");
                startActivityForResult(intent, PRICE_TYPE);
                break;
        }
    }

    private void getNewAllCountyData(long cityId) {
        // Keeps the entries whose parentId string equals the city id in decimal. Example: cityId
        // 20 keeps the entries with parentId "20".
        mCountyList.clear();
        for (GetAllAreasBeanData pp : mAllList) {
            if (pp.getParentId().equals(String.valueOf(cityId))) {
                mCountyList.add(pp);
            }
        }
    }

    private void getNewAllCityData(long defaultProvinceId) {

        mCityList.clear();
        for (GetAllAreasBeanData pp : mAllList) {
            if (pp.getParentId().equals(String.valueOf(defaultProvinceId))) {
                mCityList.add(pp);
            }
        }
    }

    private void getNewAllProvinceData() {
        mProvinceList.clear();
        for (GetAllAreasBeanData pp : mAllList) {
            // Top-level entries have parentId "0".
            if (pp.getParentId().equals("0")) {
                mProvinceList.add(pp);
            }

        }
    }

    /**
     * popuwindow
     */
    private void showPopwindow(View v, final List<GetAllAreasBeanData> list) {
        // The window is dimmed to 0.4 alpha while the popup is open. The dismiss listener restores
        // it to 1.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.listview_popupwindow, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        // 0xffffff has zero alpha, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0xffffff);
        window.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = EasyInquiryActivity.this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        EasyInquiryActivity.this.getWindow().setAttributes(lp);
        window.showAsDropDown(v);
        mListView = (ListView) view.findViewById(R.id.listview_popupwindow);
        PopAdapter popAdapter = new PopAdapter(list);
        mListView.setAdapter(popAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped position indexes the same list that was handed to the adapter for
                // this level. Picking a province clears the city and county; picking a city clears
                // the county.
                switch (which) {
                    case 1:
                        tv_province.setText(mProvinceList.get(position).getName());
                        tv_city.setText("请选择市");
                        tv_area.setText("请选择区");
                        mDefaultProvinceId = Long.parseLong(mProvinceList.get(position).getId());
                        mCityList.clear();
                        mCountyList.clear();
                        mDefaultCityId = -1;
                        mDefaultCountyId = -1;
                        break;
                    case 2:
                        tv_city.setText(mCityList.get(position).getName());
                        tv_area.setText("请选择区");
                        mDefaultCityId = Long.parseLong(mCityList.get(position).getId());
                        mCountyList.clear();
                        mDefaultCountyId = -1;
                        break;
                    case 3:
                        tv_area.setText(mCountyList.get(position).getName());
                        mDefaultCountyId = Long.parseLong(mCountyList.get(position).getId());
                        break;
                }
                window.dismiss();
            }
        });

        //弹出框消失
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = EasyInquiryActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                EasyInquiryActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    class PopAdapter extends BaseAdapter {
        List<GetAllAreasBeanData> list;

        public PopAdapter(List<GetAllAreasBeanData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder constructor stores itself as the view's tag, so getTag returns a
            // holder for both new and recycled views.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(EasyInquiryActivity.this, R.layout.popupwindow_item, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.tv_pop.setText(list.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_pop;

            public ViewHolder(View convertView) {
                tv_pop = (TextView) convertView.findViewById(R.id.tv_pop);
                convertView.setTag(this);
            }
        }

    }


    /**
     * 选择日期，上传附件，选择机构，提交点击
     */
    public void easyinquiry(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //选择日期
            case R.id.date:
                // The picked date string is stored in the field and shown; TimePoint then uses it
                // instead of the label.
                new VissUtils(this, new VissDatePicker() {

                    @Override
                    public void onDatePicker(String date) {
                        EasyInquiryActivity.this.date = date;
                        tv_date.setText(EasyInquiryActivity.this.date);
                    }
                }).myDatePickerDialog();
                break;
            //选择机构
            case R.id.select:
                // Without a number, the form is validated and saved with pop 2, which triggers no
                // popup. isSelectOrg queues message 300 once the save returns a number.
                if (number == null) {
                    if (info()) {
                        saveBaseInfo(2, isSaved, true);
                    }
                } else {
                    handler.sendEmptyMessage(300);
                }
                break;
            case R.id.submit:
                // Submit needs some organization. It stops here when member is empty and
                // other is null or empty.
                if ((member.size() == 0 && (other == null || other.length == 0))) {
                    Toast.makeText(this, "请先选择估价机构", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both product types resave with pop 0 and saved false. Submitting therefore
                // always sends the current form before message 100 starts the attachment and
                // organization chain. An unknown product type does nothing.
                if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
                    if (info()) {
                        saveBaseInfo(0, false, false);
                    }
                } else if (mTwistModel.getProductType() == ProductTypeEnum.EVALUATE_REPROT.getProductCode()) {
                    if (info()) {
                        saveBaseInfo(0, false, false);
                    }
                }

                break;
            case R.id.upload:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden first so it does not cover the bottom popup.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // With a number, the popup opens directly. Otherwise a save with pop 1 opens it
                // through message 200.
                if (number != null) {
                    showAnnexPopwindow();
                } else {
                    if (info()) {
                        saveBaseInfo(1, isSaved, false);
                    }
                }
                break;
        }
    }

    /**
     * 保存基本信息
     */

    public void saveBaseInfo(final int pop, boolean saved, final boolean isSelectOrg) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // pop picks the follow-up after a successful save: 0 sends message 100 (the submit chain)
        // and 1 sends message 200 (the attachment popup); isSelectOrg adds message 300 (the
        // organization picker). With pop 0 and saved true the resave is skipped and message 100
        // is sent at once.
        if (pop == 0 && saved) {
            handler.sendEmptyMessage(100);
        } else {
            JSONObject json = new JSONObject();
            // PropertyType and ProductId are always sent. NeedSeal is added only for the inquiry
            // sheet.
            json.put("PropertyType", mPropertyType);
            json.put("ProductId", mProductId);
            if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
                json.put("NeedSeal", isNeedSeal);
            }
            // The label text is sent even when no price type was chosen.
            json.put("PriceType", mTvPriceType.getText().toString());
            json.put("Proposer", et_proposer.getText().toString());
            // An empty proposer phone leaves the key out rather than sending an empty string.
            if (!TextUtils.isEmpty(et_proposer_phone.getText().toString())) {
                json.put("ProposerPhone", et_proposer_phone.getText().toString());
            }
            json.put("IsOrientation", isOrNoSurveyFlag);
            if (isOrNoSurveyFlag) {
                json.put("OrientationLinkMan", et_survey_person.getText().toString());
                json.put("OrientationPhone", et_survey_phone.getText().toString());
            }

            // Region ids are sent when a county list has been built and a province and city are
            // chosen; County is added only if one was picked. Otherwise all three are sent only
            // when canPost() accepts them (none at -1, province above 0). That second path covers
            // ids restored from a loaded record when the pickers were never opened.
            if ((mCountyList.size() != 0) & (mDefaultProvinceId != -1l) & (mDefaultCityId != -1l)) {
                json.put("Province", mDefaultProvinceId);
                json.put("City", mDefaultCityId);
                if (mDefaultCountyId != -1l) {
                    json.put("County", mDefaultCountyId);
                }
            } else {
                if (canPost()) {
                    json.put("Province", mDefaultProvinceId);
                    json.put("City", mDefaultCityId);
                    json.put("County", mDefaultCountyId);
                }
            }
            json.put("ProjectName", et_project.getText().toString());
            json.put("DetailAddress", et_address.getText().toString());
            // Number is null while number is null or empty, or while isNewTask is true. Otherwise
            // the existing number is sent, so the server updates the same order.
            json.put("Number", number == null || number.equals("") || isNewTask ? null : number);
            // Identify carries the number loaded for reasons 1 to 3; with no such number it is
            // null.
            json.put("Identify", oldNumber == "" || oldNumber == null ? null : oldNumber);
            // The areas are sent as the raw text; info() only checked that the floor area is not
            // blank.
            json.put("FloorAcreage", et_area.getText().toString());
            json.put("LandAcreage", et_site.getText().toString());
            json.put("ContactPerson", et_contact.getText().toString());
            json.put("MobilePhone", et_phone.getText().toString());
            json.put("Email", et_email.getText().toString());
            if (et_ps.getText().length() != 0) {
                json.put("Remarks", et_ps.getText().toString());
            }
            if (date == null) {
                json.put("TimePoint", tv_date.getText());
            } else {
                json.put("TimePoint", date);
            }
            if (!TextUtils.isEmpty(otherInfo)) {
                JSONObject jsonObject = JSONObject.parseObject(otherInfo);
                // The other-info keys are merged last, so any key they share with the fields above
                // overwrites that field's value.
                json.putAll(jsonObject);
            }

            Logger.d(json);


            Map<String, String> hmap = new HashMap<>();
            hmap.put("DeviceId", sp.getString("DeviceId", ""));
            hmap.put("version", VISSConstants.VERSION);
            hmap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            post = new VissHttpPostRequest<>(this, json, hmap, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String result) {
                    loger("basic---" + result);
                    JSONObject object = JSONObject.parseObject(result);
                    int state = object.getIntValue("State");
                    if (state == 0) {
                        JSONObject jsonObject = object.getJSONObject("Data");

                        // number and dataId come from Data. Every follow-up reads them, so they
                        // are stored before any message is queued.
                        number = jsonObject.getString("Number");
                        dataId = jsonObject.getString("Id");

                        if (pop == 1) {
                            handler.sendEmptyMessage(200);
                        }
                        if (pop == 0) {
                            handler.sendEmptyMessage(100);
                        }
                        if (isSelectOrg) {
                            handler.sendEmptyMessage(300);
                        }
                        // The queued messages are handled later on the main thread, so isSaved is
                        // already true when they run.
                        isSaved = true;
                    } else {
                        JSONObject jsonObject = object.getJSONObject("Data");
                        if (jsonObject != null) {
                            // The error text comes from Data.Error when the response carries a
                            // Data object, and from Message otherwise.
                            toast(jsonObject.getString("Error"));
                        } else {
                            toast(object.getString("Message"));
                        }
                    }
                }
            });
            // The endpoint follows the product type. With neither type, no request is sent and
            // nothing happens.
            if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
                post.execute(new String[]{VISSConstants.SAVEBASEINFO2});
            } else if (mTwistModel.getProductType() == ProductTypeEnum.EVALUATE_REPROT.getProductCode()) {
                post.execute(new String[]{VISSConstants.SAVEBASEINFO3});
            }

        }
    }


    /**
     * 上传附件popupwindow
     */
    private void showAnnexPopwindow() {
        // The bottom popup offers preview, camera, album, temporary files and cancel. Each option
        // dismisses the popup first.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout camara = (RelativeLayout) view.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) view.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) view.findViewById(R.id.temporary);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        RelativeLayout preview = (RelativeLayout) view.findViewById(R.id.preview_uploadFile);

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                //预览
                Intent intent = new Intent(EasyInquiryActivity.this, AnnexListActivity.class);
                // The preview screen lists the attachments of the record with this id.
                intent.putExtra("Id", dataId);
                startActivity(intent);
            }
        });

        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Either failing check returns early, so no photo is taken until both permissions
                // pass.
                if (!CheckPermission.newInstance(EasyInquiryActivity.this).getFilePermission()) {
                    return;
                }
                if (!CheckPermission.newInstance(EasyInquiryActivity.this).getCameraPermission()) {
                    return;
                }
                // The photo is handled under request code 1007 in onActivityResult, which forwards
                // TakePhotoUtils.cachPath with dataId.
                TakePhotoUtils.takePhoto(EasyInquiryActivity.this);

            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent_takePhoto = new Intent(EasyInquiryActivity.this, ImageGridActivity.class);
                // The static HomeActivity.home is set before each attachment screen: 0 here, 200
                // for temporary files.
                HomeActivity.home = 0;
                intent_takePhoto.putExtra("record", dataId);
                // The album result comes back as result 1004 with REQUEST_CODE_SELECT.
                startActivityForResult(intent_takePhoto, REQUEST_CODE_SELECT);
            }
        });
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(EasyInquiryActivity.this, TemporaryFileActivity.class);
                HomeActivity.home = 200;
                intent.putExtra("numberId", dataId);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xffffff);
        window.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = EasyInquiryActivity.this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        EasyInquiryActivity.this.getWindow().setAttributes(lp);
        // The popup is anchored to the bottom of the window.
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //弹出框消失
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = EasyInquiryActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                EasyInquiryActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Starts false and is changed only by the seal toggle.
     */
    private boolean isNeedSeal = false;

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The floor area
     * only has to be non-blank, the email non-empty, and the contact phone must pass
     * VissUtils.isMobileNO.
     */
    public boolean info() {
        if (et_proposer.getText().length() == 0) {
            toast("请输入贷款申请人");
            return false;
        }
        if (et_address.getText().length() == 0) {
            toast("请输入地址");
            return false;
        }
        if (et_area.getText().toString().trim().length() == 0) {
            toast("请输入正确的建筑面积");
            return false;
        }
        if (isOrNoSurveyFlag) {
            if (TextUtils.isEmpty(et_survey_person.getText().toString())) {
                toast("请输入联系人");
                return false;
            }
            if (TextUtils.isEmpty(et_survey_phone.getText().toString())) {
                toast("请输入联系电话");
                return false;
            }
        }

        if (et_contact.getText().length() == 0) {
            toast("请输入联系人");
            return false;
        }

        if (!VissUtils.isMobileNO(et_phone.getText().toString())) {
            toast("请输入正确的手机号码");
            return false;
        }
        if (et_email.getText().toString().length() == 0) {
            toast("请输入正确的邮箱");
            return false;
        }
        // Region checks run only for a form not built from a supplied record, and only when
        // canPost fails.
        if (ib == null) {
            if (!canPost()) {
                // The district check comes first, so a form with nothing picked shows the district
                // message rather than the province one. Example: province and city picked, county
                // still -1, gives the district toast.
                if (mCountyList.size() == 0 || mDefaultCountyId == -1l) {
                    toast("请选择区");
                    return false;
                }
                if (mCityList.size() == 0) {
                    toast("请选择市");
                    return false;
                }
                if (mProvinceList.size() == 0) {
                    toast("请选择省");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * -1 is the "not chosen" value for all three ids. A province of 0 or below, as copied from a
     * record without one, also fails; a city or county of 0 passes.
     */
    public boolean canPost() {
        // Example: province 10, city 20, county -1 returns false; province 10, city 0, county 0
        // returns true.
        if (mDefaultProvinceId <= 0) {
            return false;
        }
        if (mDefaultCityId == -1l) {
            return false;
        }
        if (mDefaultCountyId == -1l) {
            return false;
        }
        return true;
    }


    /**
     * 保存关联附件
     */
    public void saveAnnex() {
        // Message 100 calls this and saveOrganizations back to back without waiting, so this
        // request runs alongside the organization save and submit does not depend on it.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        // Only the order number is sent.
        json.put("Number", number);
        loger("number---" + number);

        loger("json2--" + json);


        Map<String, String> hmap = new HashMap<>();
        hmap.put("DeviceId", sp.getString("DeviceId", ""));
        hmap.put("version", VISSConstants.VERSION);
        hmap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        post = new VissHttpPostRequest<>(this, json, hmap, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.i("===", "annex---" + result);
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                // Success has no follow-up; only a failure shows the server's message.
                if (state == 0) {

                } else {
                    toast(object.getString("Message"));
                }
            }
        });
        if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
            post.execute(new String[]{VISSConstants.SAVEATTACHEMENT});
        } else if (mTwistModel.getProductType() == ProductTypeEnum.EVALUATE_REPROT.getProductCode()) {
            post.execute(new String[]{VISSConstants.SAVEATTACHEMENT2});
        }
    }


    /**
     * 提交机构
     */
    public void saveOrganizations() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();

        JSONObject json2 = new JSONObject();


        JSONObject json4 = new JSONObject();
        // Both organization groups are wrapped as {"organizations": ...}, and an empty selection
        // is sent as null.
        json2.put("organizations", member.size() == 0 ? null : member);
        // other is null when none were chosen, and an empty array is also sent as null.
        json4.put("organizations", other != null ? other.length == 0 ? null : other : null);
        Log.i("===", "member---" + member);
        Log.i("===", "other---" + Arrays.toString(other));
        json.put("Number", number);
        json.put("CaadOrganizations", json2);


        json.put("OtherOrganizations", json4);
        loger("organization-json---" + json.toJSONString());


        Map<String, String> hmap = new HashMap<>();
        hmap.put("DeviceId", sp.getString("DeviceId", ""));
        hmap.put("version", VISSConstants.VERSION);
        hmap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));

        post = new VissHttpPostRequest<>(this, json, hmap, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.i("===", "organizations---" + result);
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0) {
                    // Completion starts only after the organizations are saved.
                    submit();
                } else {
                    toast(object.getString("Message"));
                }
            }
        });
        if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
            post.execute(new String[]{VISSConstants.SAVEORGANIZATIONS});
        } else if (mTwistModel.getProductType() == ProductTypeEnum.EVALUATE_REPROT.getProductCode()) {
            post.execute(new String[]{VISSConstants.SAVEORGANIZATIONS2});
        }
    }

    /**
     * 提交
     */
    public void submit() {
        // Posts the number to the completion endpoint for the product type.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("Number", number);

        Map<String, String> hmap = new HashMap<>();
        hmap.put("DeviceId", sp.getString("DeviceId", ""));
        hmap.put("version", VISSConstants.VERSION);
        hmap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));


        post = new VissHttpPostRequest<>(this, json, hmap, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.i("===", "submit---" + result);
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0) {
                    String data = object.getString("Data");
                    // Data is itself a JSON string whose own Data boolean confirms completion. A
                    // blank Data leaves the screen with no message.
                    if (!StringUtil.isBlank(data)) {
                        JSONObject json = JSONObject.parseObject(data);
                        boolean confirm = json.getBooleanValue("Data");
                        if (confirm) {
                            toast("提交成功");
                            Intent intent = new Intent(EasyInquiryActivity.this, EasyInquiryCompletedActivity.class);
                            if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
                                // The completed screen gets 10 for the inquiry sheet and 20 for
                                // any other product type.
                                intent.putExtra("complete", 10);
                            } else {
                                intent.putExtra("complete", 20);
                            }
                            startActivityForResult(intent, 1);
                            finish();

                        } else {
                            toast(json.getString("Message"));
                        }
                    }

                } else {
                    toast(object.getString("Message"));

                }
            }
        });

        if (mTwistModel.getProductType() == ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode()) {
            post.execute(new String[]{VISSConstants.COMPLETE});
        } else if (mTwistModel.getProductType() == ProductTypeEnum.EVALUATE_REPROT.getProductCode()) {
            post.execute(new String[]{VISSConstants.COMPLETE2});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before any handling, so the cases below do not run on
        // RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED) return;
        //添加图片返回
        if (resultCode == 1004) {
            // Result 1004 is handled only for the album request. The chosen images replace the
            // selection and go to SelectFileTypeActivity with dataId.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                Intent intent = new Intent(this, SelectFileTypeActivity.class);
                intent.putExtra("paths", selImageList);
                HomeActivity.home = 0;
                intent.putExtra("record", dataId);
                startActivity(intent);
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Result 1005 is handled only for the preview request; the returned list replaces
                // the selection.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        }
        // This switch reads the request code on its own, after the result-code checks above, so
        // one result can be handled by both parts.
        switch (requestCode) {
            case PRICE_TYPE:
                // data is read without a null check, so the price-type screen must return an
                // intent carrying "data".
                PurposeBean purposeBean = (PurposeBean) data.getSerializableExtra("data");
                mTvPriceType.setText(purposeBean.getValue());
                break;
            case 200://其他信息（others)
                if (data != null) {
                    // The JSON text kept here is merged into the next base save and sent back to
                    // the others screen when it reopens.
                    otherInfo = data.getStringExtra("otherInfoData");
                }
                break;
            case 1://returnOperationResult
                // A returned easy value of 200 is passed on as this screen's result 200, and the
                // screen closes.
                if (data.getIntExtra("easy", 0) == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("easy", 200);
                    setResult(200, intent);
                    finish();
                }
                break;
            case 1007://拍照完成
                Intent intent1 = new Intent(this, SelectFileTypeActivity.class);
                intent1.putExtra("path", TakePhotoUtils.cachPath);
                HomeActivity.home = 0;
                intent1.putExtra("record", dataId);
                startActivity(intent1);

                break;
            case 0:
                // The organization picker's result replaces both selections. member is cleared,
                // and other becomes null unless the picker returned some.
                List<GetOrganizationsBeanData> memList = (List<GetOrganizationsBeanData>) data.getSerializableExtra("member");
                List<GetOrganizationsBeanData> otList = (List<GetOrganizationsBeanData>) data.getSerializableExtra("other");
                member.clear();
                other = null;
                String str1 = "";
                String str2 = "";
                if (memList != null) {
                    if (memList.size() != 0) {
                        member.add(memList.get(0).getId());
                        str1 = memList.get(0).getOrganizeFullName();
                    }
                }

                if (otList != null) {
                    if (otList.size() != 0) {
                        other = new long[otList.size()];
                        for (int i = 0; i < otList.size(); i++) {
                            other[i] = otList.get(i).getId();
                            // Example: member "M" with others "A" and "B" shows "M,A,B". Others
                            // with no member show ",A,B".
                            str2 = str2 + "," + otList.get(i).getOrganizeFullName();

                        }
                    }
                }
                tv_select.setText(str1 + str2);
                // After organizations are chosen, later base saves send the existing number.
                isNewTask = false;

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back cancels the latest POST, if any, and closes the screen.
        if (post != null) {
            post.cancel(true);
        }
        finish();
    }

    /**
     * JSON text from ShortCutOthersActivity; empty until that screen returns data.
     */
    private String otherInfo = "";

    /**
     * Set only for reasons 1 to 3 and sent as Identify on every base save.
     */
    private String oldNumber = "";


}
