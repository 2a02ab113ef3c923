/*
 * Collects a quick-advisor appraisal request and sends it to the server in several steps. The form
 * holds the address, building area, province/city/county, price type, an optional survey contact,
 * extra property details, attachments and the chosen appraisal organizations. init reads a
 * TwistModel from the intent, or builds one from separate extras, and its reason code decides how
 * the form is prefilled: from a server lookup, a history record or an inquiry sheet. The product's
 * served areas load into mAllList and feed the cascading area pickers. saveBaseInfo posts the base
 * fields and stores the returned Id and Number in dataId and number, then queues Handler message
 * 100, 200 or 300 to save attachments and organizations, open the attachment popup, or open
 * organization selection. On submit, the attachment save's success triggers submit, while the
 * organization save runs beside it.
 */
package com.torretro.vissapp.appraiser;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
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
import com.torretro.vissapp.javabean.ExtraMessage;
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
 * Screen for a quick-advisor request; it is its own click listener for the area, organization,
 * attachment, other-info and price-type rows.
 */
@SuppressWarnings({"ALL", "AliDeprecation"})
public class ShortCutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 其他信息页面传来的Result
     */
    public static final int OTHER_EXTRA_MESSAGE = 34;
    /**
     * 价格类型传来的Result
     */
    public static final int PRICE_TYPE = 32;
    // Request code for the image preview screen; its result is only read when the result code is
    // 1005.
    public static final int REQUEST_CODE_PREVIEW = 101;
    // Request code for the album picker; its images are only read when the result code is 1004.
    public static final int REQUEST_CODE_SELECT = 100;

    private RelativeLayout area;
    private ListView mListView;
    private LinearLayout view;
    private RelativeLayout province;
    private RelativeLayout city;
    private TextView tv_select;
    private TextView tv_date;
    private RelativeLayout others;
    private RelativeLayout upload_attachment;
    private RelativeLayout select_organization;
    private LinearLayout llPriceType;
    private LinearLayout mLlSuppleyData;
    private TextView tv_price_type;
    private TextView tv_supplyData;
    private InquirySheetDetailsBean ib = null;//补充询价单信息
    private ImageView iv_province;//省份
    private ImageView iv_city;//城市
    private ImageView iv_area;//地区
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;//地区   	
    // Which picker the shared area popup serves: 1 province, 2 city, 3 county. The item click
    // listener reads it at tap time, so setting it just after the popup is shown still takes
    // effect.
    private int which = 0;
    private EditText et_area;//面积输入框
    // Rebuilt from mAllList on each province tap, keeping entries whose parentId is "0".
    private List<GetAllAreasBeanData> mProvinceList = new ArrayList<>();//网络加载的省份集合
    // Rebuilt from mAllList for the chosen province; cleared whenever a new province is picked.
    private List<GetAllAreasBeanData> mCityList = new ArrayList<>();//对应省份而产生的城市结合  即城市二级联动
    // Rebuilt for the chosen city. Its size decides which area fields saveBaseInfo sends and how
    // message 300 is handled.
    private List<GetAllAreasBeanData> mCountyList = new ArrayList<>();//对应城市而产生的县区 即县区三级联动
    // Every served area of the product, appended by getSpecialProductArea; the three lists above
    // are filtered views of it.
    private List<GetAllAreasBeanData> mAllList = new ArrayList<>();//以上数据的集合

    // Stays null until the date picker returns a value; saveBaseInfo then falls back to the text
    // of tv_date.
    private String date = null;
    private boolean isDefaultProCity = false;//是否已设置地区的开关
    // When true, saveBaseInfo sends Number as null so the server treats the form as new. Reason 7
    // sets it false, and the submit button recomputes it whenever number is set.
    private boolean isNewTask = true;

    //====================EditText=====================================
    private EditText et_project;//项目名称
    private EditText et_proposer;//委托人
    private EditText et_address;//地址
    // The "set" preferences: DeviceId, userName and Token, which every request sends as headers.
    private SharedPreferences sp;
    private EditText et_survey_person;//调查负责人
    private EditText et_survey_phone;//调查负责人电话
    private LinearLayout ll_survey;
    private VissHttpGetRequest<HomeActivity> get;
    // The "viss" preferences; only AreaName is read, to preselect a province and city.
    private SharedPreferences viss;
    // -1 means not chosen. Prefills may store any code from the server, and only codes above 0 are
    // shown as names.
    private long mDefaultProvinceId = -1;
    private long mDefaultCityId = -1;
    private long mDefaultCountyId = -1;
    // Sheet number. It is null until a base save succeeds or an inquiry sheet prefill sets it. The
    // attachment and organization rows branch on it, and message 100 does nothing while it is
    // null.
    private String number = null;
    // Id returned by the base save, or taken from the inquiry sheet; passed to every attachment
    // screen as its record id.
    private String dataId = null;
    // Images chosen in the picker or preview screen, replaced as a whole on each result.
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    ArrayList<ImageItem> images = null;
    // Id of the chosen entrusting organization; onActivityResult keeps at most one.
    private final List<Long> member = new ArrayList<>();//委托机构id
    // Ids of the other chosen organizations. Starts empty and becomes null when a selection
    // returns none, so every check tests both null and length 0.
    private long[] other = {};//其他机构id
    //===================Animation=====================================
    Animation mShowAction;
    Animation mHiddenAction;
    ToggleButton isOrNoSurveyButton;
    private VissHttpGetRequest<ShortCutActivity> newAreaGet;
    // Set by every successful save. Once set, a reason 8 submit updates the saved sheet instead of
    // posting a new one.
    private boolean isSaved = false;

    // When not empty, parsed as a JSON object and merged over the base-info fields before posting.
    private String otherInfo = "";

    // The fields from mPurchasePrice to mObligee are copied from the other-info result.
    // saveBaseInfo sends each one only when it is non-empty or above 0.
    Double mPurchasePrice = 0.0;
    Double mInternalArea = 0.0;
    String mOtherInfo = "";
    String mPurchaseTime = "";
    String mCompletionYear = "";
    long mProductId = 0;
    long mPropertyId = 0;
    int mPurpose;
    int mLandTenureTypes;
    int mObligee;
    // Passed to ShortCutOthersActivity as the starting values. It is replaced by that screen's
    // result or partly filled by the quick-advisor lookup.
    ExtraMessage mExtraMessage;
    // Describes where this screen was opened from. Its twist reason chooses the prefill in init
    // and the new-or-update rule on submit.
    private TwistModel mTwistModel;
    // Mirrors the survey toggle. When true, info requires a contact name and phone, and
    // saveBaseInfo sends them.
    private boolean isOrNoSurveyFlag = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // A null number means no sheet exists yet, so neither follow-up post is sent.
                if (number != null) {
                    saveAnnex();
                    saveOrganizations();
                }
            }
            if (msg.what == 200) {
                showAnnexPopwindow();
            }
            // The selection screen gets the product and sheet number. Its result returns under
            // request code 1 and refills member and other.
            if (msg.what == 300) {
                Intent intent = new Intent(ShortCutActivity.this, SelectOrganizationActivity.class);
                intent.putExtra("productId", mProductId);
                intent.putExtra("number", number);
                // With counties loaded, a county must be chosen before the area id and the current
                // selection are passed on.
                if (mCountyList.size() != 0) {
                    if (mDefaultCountyId == -1) {
                        toast("请选择区");
                    } else {
                        intent.putExtra("areaId", String.valueOf(mDefaultCountyId));
                        if (member.size() != 0) {
                            intent.putExtra("member", member.get(0));
                        }
                        if (other.length != 0) {
                            intent.putExtra("other", other);
                        }
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // With no county list, a county id from a prefill is still enough to send the
                    // area id; for example, county 12 gives areaId "12".
                    if (mCountyList.size() == 0 && mDefaultCountyId != -1) {
                        intent.putExtra("areaId", String.valueOf(mDefaultCountyId));
                        if (member.size() != 0) {
                            intent.putExtra("member", member.get(0));
                        }
                        if (other.length != 0) {
                            intent.putExtra("other", other);
                        }
                        startActivityForResult(intent, 1);
                    } else if (canPost()) {
                        startActivityForResult(intent, 1);
                    } else {
                        toast("请选择区");
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // After super, drops view and list references and resets the area ids to 0 rather than the
        // -1 "not chosen" value.
        super.onDestroy();

        ib = null;
        city = null;
        area = null;
        province = null;
        mListView = null;
        view = null;

        mDefaultCityId = 0;
        mDefaultProvinceId = 0;
        mDefaultCountyId = 0;
        mProvinceList = null;
        mCityList = null;
        mCountyList = null;
        mAllList = null;
        sp = null;
        et_proposer = null;
        et_address = null;

        et_area = null;
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_short_cut);
        iv_area = (ImageView) findViewById(R.id.iv_area);
        iv_city = (ImageView) findViewById(R.id.iv_city);
        iv_province = (ImageView) findViewById(R.id.iv_province);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_date = (TextView) findViewById(R.id.tv_date);

        view = (LinearLayout) findViewById(R.id.linear);
        province = (RelativeLayout) findViewById(R.id.province);
        city = (RelativeLayout) findViewById(R.id.city);
        area = (RelativeLayout) findViewById(R.id.area);
        llPriceType = (LinearLayout) findViewById(R.id.ll_price_type);
        mLlSuppleyData = (LinearLayout) findViewById(R.id.ll_supply_data);
        tv_supplyData = (TextView) findViewById(R.id.tv_supply_data);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        tv_select = (TextView) findViewById(R.id.tv_select_shortcut);
        others = (RelativeLayout) findViewById(R.id.others);
        upload_attachment = (RelativeLayout) findViewById(R.id.upload_attachment);
        select_organization = (RelativeLayout) findViewById(R.id.select_shortcut);
        select_organization.setOnClickListener(this);
        province.setOnClickListener(this);
        llPriceType.setOnClickListener(this);
        city.setOnClickListener(this);
        area.setOnClickListener(this);
        others.setOnClickListener(this);
        upload_attachment.setOnClickListener(this);
        // Two separate preference files: "set" for request headers and "viss" for the saved area
        // name.
        sp = getSharedPreferences("set", MODE_PRIVATE);
        viss = getSharedPreferences("viss", MODE_PRIVATE);
        et_proposer = (EditText) findViewById(R.id.et_proposer);
        et_area = (EditText) findViewById(R.id.et_area);
        et_project = (EditText) findViewById(R.id.et_project);
        et_address = (EditText) findViewById(R.id.et_address);
        et_survey_person = (EditText) findViewById(R.id.et_survey_person);
        et_survey_phone = (EditText) findViewById(R.id.et_survey_mobile);
        isOrNoSurveyButton = (ToggleButton) findViewById(R.id.toggleButton_isOrNo_survey);
        ll_survey = (LinearLayout) findViewById(R.id.ll_survey);
        mExtraMessage = new ExtraMessage();

        // Today's time in milliseconds, formatted by VissUtils.getDay as the default value sent as
        // TimePoint.
        long it = System.currentTimeMillis();
        tv_date.setText(VissUtils.getDay(it + ""));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTwistModel = (TwistModel) bundle.getSerializable("twistModel");
            // Intents that carry a productId string but no twistModel get a model built from the
            // separate extras.
            if (mTwistModel == null && bundle.getString("productId") != null) {
                mTwistModel = legacyTwistModel(bundle);
            }
            //数据对象，来源reason
            if (mTwistModel == null) {
                toast("转换单据参数出错");
            } else {
                // Both ids must be set before getSpecialProductArea, whose URL includes
                // mProductId.
                mPropertyId = mTwistModel.getPropertyType();
                mProductId = mTwistModel.getProductId();

                getSpecialProductArea();
                // Reasons 1, 2, 3 and 8 load the saved quick-advisor data by number. Reason 4 only
                // fills the address, 5 copies a history record, and 7 edits an existing inquiry
                // sheet.
                switch (mTwistModel.getTwistReason()) {
                    case 1:
                    case 2:
                    case 3:
                        if (!TextUtils.isEmpty(mTwistModel.getNumber())) {
                            getQuickAdvisorInfo(mTwistModel.getNumber(), mPropertyId);
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(mTwistModel.getAddress())) {
                            et_address.setText(mTwistModel.getAddress());
                        }
                        break;
                    case 5:
                        if (mTwistModel.getHistoryAssessDetailBean() != null) {
                            initHistoryData(mTwistModel.getHistoryAssessDetailBean());
                        }
                        break;
                    case 7:
                        // The inquiry sheet already has a number, so the base save sends it to
                        // update that sheet rather than create a new one.
                        isNewTask = false;
                        if (mTwistModel.getInquirySheetDetailsBean() != null) {
                            ib = mTwistModel.getInquirySheetDetailsBean();
                            // The supplementary-data row is shown only when the sheet carries a
                            // message.
                            if (!TextUtils.isEmpty(ib.getSupplementaryMsg())) {
                                mLlSuppleyData.setVisibility(View.VISIBLE);
                                tv_supplyData.setText(ib.getSupplementaryMsg());
                            }
                            initSupplyData();
                        }
                        break;
                    case 8:
                        // Loads the same way as reasons 1 to 3; reason 8 differs only at submit,
                        // where it posts as new until a save succeeds here.
                        if (!TextUtils.isEmpty(mTwistModel.getNumber())) {
                            getQuickAdvisorInfo(mTwistModel.getNumber(), mPropertyId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Shows or hides the survey contact block and keeps isOrNoSurveyFlag in step with the
        // toggle.
        isOrNoSurveyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_survey.setVisibility(View.VISIBLE);
                    // Animations are reloaded on each change, so each hide gets a fresh listener.
                    initAnimations_One();
                    isOrNoSurveyFlag = true;
                    ll_survey.setAnimation(mShowAction);
                } else {
                    isOrNoSurveyFlag = false;
                    initAnimations_One();
                    ll_survey.setAnimation(mHiddenAction);
                    // The block is hidden only at the end of the slide-out animation, so the
                    // animation stays visible while it plays.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_survey.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * The TwistModel the product tabs describe with separate extras: productId, propertyId (or
     * productType), number (the order it starts from), address and history {historybean}.
     */
    private TwistModel legacyTwistModel(Bundle extras) {
        // The product type is fixed to quick return price. The reason is picked in order: history
        // bean first, then a non-empty number, then a non-empty address. With none of these, no
        // reason is set here.
        TwistModel model = new TwistModel();
        model.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
        // Long.parseLong throws NumberFormatException when the productId string is not a number.
        model.setProductId(Long.parseLong(extras.getString("productId")));
        // propertyId is read first and productType is the fallback; when both are missing,
        // parseLong receives null and throws.
        model.setPropertyType(Long.parseLong(extras.getString("propertyId", extras.getString("productType"))));
        model.setNumber(extras.getString("number"));
        model.setAddress(extras.getString("address"));
        if (extras.getBundle("history") != null) {
            model.setHistoryAssessDetailBean((HistoryAssessDetailBean) extras.getBundle("history").getSerializable("historybean"));
            // The enum ordinal becomes the twist reason that init matches against its numeric
            // cases.
            model.setTwistReason(TwistEnum.SystemInquiryResultToQuickAdvisor.ordinal());
        } else if (!TextUtils.isEmpty(model.getNumber())) {
            model.setTwistReason(TwistEnum.CompletedQuickReturnPriceToAppraiserService.ordinal());
        } else if (!TextUtils.isEmpty(model.getAddress())) {
            model.setTwistReason(TwistEnum.SystemInquirySearchAddressNoFoundToQuickReturnPrice.ordinal());
        }
        return model;
    }

    // Loads the areas served for mProductId, so mProductId must be set before this call. Results
    // are appended to mAllList before initArea runs.
    private void getSpecialProductArea() {
        // Expects a JSON reply whose State 0 means success and whose Data is an array of area
        // entries.
        newAreaGet = new VissHttpGetRequest<ShortCutActivity>(this, ShortCutActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Logger.d(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                String data = jsonObject.getString("Data");
                if (state == 0) {
                    List<GetAllAreasBeanData> newAreaList = JSONArray.parseArray(data, GetAllAreasBeanData.class);
                    if (newAreaList.size() > 0) {
                        String viss_AreaName = viss.getString("AreaName", "");
                        // Entries are appended, not replaced, so each later reply adds to the same
                        // pool used by the pickers.
                        mAllList.addAll(newAreaList);
                        for (GetAllAreasBeanData bean : newAreaList
                                ) {
                            // initArea runs once for each returned entry whose name equals the
                            // saved AreaName; no match leaves the area fields as they are.
                            if (bean.getName().equals(viss_AreaName)) {
                                initArea();
                            }
                        }
                    }
                }
            }
        });

        // Every GET takes the URL, DeviceId, version and an Authorization value built as
        // "userName:Token".
        newAreaGet.execute(new String[]{VISSConstants.GET_SPECIAL_PRODUCT_AREA + "&productId=" + mProductId, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }

    // Copies an inquiry sheet into the form. It also takes the sheet's number and id, so
    // attachments and organization selection work without a new base save.
    private void initSupplyData() {
        et_project.setText(ib.getProjectName());//项目名称
        et_proposer.setText(ib.getRemarks());//委托人
        et_address.setText(ib.getDetailAddress());//地址
        // Appending "" turns the numeric area into its text form.
        et_area.setText(ib.getFloorAcreage() + "");//面积
        tv_date.setText(VissUtils.transTime(ib.getCreateTime()));//自动设置时间
        mDefaultProvinceId = ib.getProvince();
        mDefaultCityId = ib.getCity();
        mDefaultCountyId = ib.getCounty();
        number = ib.getNumber();//初始化number
        dataId = String.valueOf(ib.getId());//初始化dataId
        // Each area code is turned into a name only when above 0; the id is stored either way.
        if (mDefaultProvinceId > 0) {
            tv_province.setText(ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId));
        }
        if (mDefaultCityId > 0) {
            tv_city.setText(ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId));
        }
        if (mDefaultCountyId > 0) {
            tv_area.setText(ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId));
        }
    }

    // Fills the form from a history record; area codes are taken only when above 0.
    private void initHistoryData(HistoryAssessDetailBean historyAssessDetailBean) {
        // StructureArea comes from the record's price JSON object.
        et_area.setText(historyAssessDetailBean.getHistoryPrice().getString("StructureArea"));
        et_project.setText(historyAssessDetailBean.getProjectName());
        // The time text must match this pattern, for example "2020-01-02T03:04:05.67"; text in
        // another form throws ParseException and the price sentence is not written.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
        try {
            if (!TextUtils.isEmpty(historyAssessDetailBean.getMakePriceTime())) {
                Date date = sdf.parse(historyAssessDetailBean.getMakePriceTime());
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                BigDecimal unitPrice = historyAssessDetailBean.getHistoryPrice().getBigDecimal("UnitPrice");
                BigDecimal totalPrice = historyAssessDetailBean.getHistoryPrice().getBigDecimal("TotalPrice");
                // Writes the earlier system valuation into the remarks field as a sentence with
                // the date, the total price in 万元 and the unit price in 元.
                et_proposer.setText("在" + format.format(date) + ",此物业的系统评估总价为" + totalPrice.toString() +
                        "万元，单价为" + unitPrice.toString() +
                        "元");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(historyAssessDetailBean.getAddress())) {
            et_address.setText(historyAssessDetailBean.getAddress());
        }

        if (historyAssessDetailBean.getProvinceCode() > 0) {
            mDefaultProvinceId = historyAssessDetailBean.getProvinceCode();
            tv_province.setText(ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId));
        }
        if (historyAssessDetailBean.getRegionCode() > 0) {
            mDefaultCityId = historyAssessDetailBean.getRegionCode();
            tv_city.setText(ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId));
        }
        if (historyAssessDetailBean.getCountyCode() > 0) {
            mDefaultCountyId = historyAssessDetailBean.getCountyCode();
            tv_area.setText(ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId));
        }

    }

    /**
     * 向上向下滑动动画
     */
    private void initAnimations_One() {
        // Both animations are reloaded together so that the show and hide actions refer to fresh
        // instances.
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
    }

    // Fetches a saved quick-advisor record by number and property type, then fills the area and
    // form fields. Without a network it only shows a toast.
    private void getQuickAdvisorInfo(String number, long propertyTypeId) {

        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        get = new VissHttpGetRequest<HomeActivity>(this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "residential---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                String data = jsonObject.getString("Data");
                if (state == 0) {
                    // On State 0, Data holds one record whose area codes overwrite the default
                    // ids.
                    ReturnPriceBeanItems bean = JSON.parseObject(data, ReturnPriceBeanItems.class);
                    mDefaultProvinceId = bean.getProvince();
                    mDefaultCityId = bean.getCity();
                    mDefaultCountyId = bean.getCounty();
                    // Only codes above 0 are turned into names, but the ids are stored even when 0
                    // or negative.
                    if (mDefaultProvinceId > 0) {
                        tv_province.setText(ProvinceCityRegionUtils.fromCodeGetAddress(ShortCutActivity.this, mDefaultProvinceId));
                    }
                    if (mDefaultCityId > 0) {
                        tv_city.setText(ProvinceCityRegionUtils.fromCodeGetAddress(ShortCutActivity.this, mDefaultCityId));
                    }
                    if (mDefaultCountyId > 0) {
                        tv_area.setText(ProvinceCityRegionUtils.fromCodeGetAddress(ShortCutActivity.this, mDefaultCountyId));
                    }
                    fillForm(bean);

                } else {
                    // Any other State shows the server's Message text.
                    Toast.makeText(ShortCutActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }

            // Non-empty text fields overwrite the form, and the extra fields go into mExtraMessage
            // for the other-info screen.
            private void fillForm(ReturnPriceBeanItems bean) {
                if (!TextUtils.isEmpty(bean.getProjectName())) {
                    et_project.setText(bean.getProjectName());
                }
                if (!TextUtils.isEmpty(bean.getRemarks())) {
                    et_proposer.setText(bean.getRemarks());
                }
                if (!TextUtils.isEmpty(bean.getDetailAddress())) {
                    et_address.setText(bean.getDetailAddress());
                }
                // String.valueOf of a number is never an empty string, so the area, price type,
                // purchase price and internal area are always written.
                if (!TextUtils.isEmpty(String.valueOf(bean.getFloorAcreage()))) {
                    et_area.setText(String.valueOf(bean.getFloorAcreage()));
                }
                if (!TextUtils.isEmpty(String.valueOf(bean.getPriceType()))) {
                    tv_price_type.setText(String.valueOf(bean.getPriceType()));
                }
                if (!TextUtils.isEmpty(bean.getPurchaseTime())) {
                    mExtraMessage.setPurchaseTime(bean.getPurchaseTime());
                }
                if (!TextUtils.isEmpty(String.valueOf(bean.getPurchasePrice()))) {
                    mExtraMessage.setPurchasePrice(bean.getPurchasePrice());
                }
                if (!TextUtils.isEmpty(String.valueOf(bean.getInternalArea()))) {
                    mExtraMessage.setInternalArea(bean.getInternalArea());
                }
                if (!TextUtils.isEmpty(bean.getCompletionYear())) {
                    mExtraMessage.setCompletionYear(bean.getCompletionYear());
                }
                if (!TextUtils.isEmpty(bean.getPurposeName())) {
                    mExtraMessage.setPurposeName(bean.getPurposeName());
                }
                if (!TextUtils.isEmpty(bean.getLandTenureTypeName())) {
                    mExtraMessage.setLandTenureTypeName(bean.getLandTenureTypeName());
                }
                if (!TextUtils.isEmpty(bean.getObligeeName())) {
                    mExtraMessage.setObligeeName(bean.getObligeeName());
                }
            }
        });
        // The URL ends with the property type id followed by "&number=" and the sheet number.
        get.execute(new String[]{VISSConstants.QuickAdvisor + propertyTypeId + "&number=" + number, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }

    // Handles the back, date and submit views, which are not wired in onClick.
    public void shortcut(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date:
                // The picked date replaces the default and is sent as TimePoint instead of the
                // text of tv_date.
                new VissUtils(this, new VissDatePicker() {
                    @Override
                    public void onDatePicker(String data) {
                        date = data;
                        tv_date.setText(date);
                    }
                }).myDatePickerDialog();
                break;
            case R.id.submit:
                // At least one organization must be chosen, either the entrusting one or another.
                if (member.size() == 0 && (other == null || other.length == 0)) {
                    Toast.makeText(this, "请先选择估价机构", Toast.LENGTH_SHORT).show();
                } else {
                    if (info()) {
                        if (!TextUtils.isEmpty(number)) {
                            // Reason 8 posts as a new task until a save has succeeded here.
                            // Every other reason with a number updates that sheet.
                            if (mTwistModel.getTwistReason() == 8 && !isSaved) {
                                isNewTask = true;
                            } else {
                                isNewTask = false;
                            }

                        }

                        // Passing false for isSaved makes every submit post the base info again.
                        // Its success sends message 100, which saves attachments and
                        // organizations, and the attachment save then triggers submit.
                        saveBaseInfo(0, false, false);

                    }
                }
                break;
        }
    }

    // Shows a dropdown list of areas under v while dimming the window. A tap stores the chosen id
    // according to which, then closes the popup.
    private void showPopwindow(View v, final List<GetAllAreasBeanData> rd_data) {

        // The local view shadows the view field; it is the popup content, not the form container.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_popupwindow, null);

        //申明弹窗窗口并设置宽高
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //获取焦点
        window.setFocusable(true);
        //设置背景色
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        //设置窗口透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window drops to 0.4 alpha while the popup is open; the dismiss listener restores 1.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        //显示弹窗
        window.showAsDropDown(v);
        //获取popupWindow里面的listview
        mListView = (ListView) view.findViewById(R.id.listview_popupwindow);
        //将自定义的适配器与listview进行绑定
        mListView.setAdapter(new PopAdapter(rd_data));
        //为弹窗的item设置点击时间
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list that matches which, and that list is the same one
                // the adapter shows.
                switch (which) {
                    case 1:
                        tv_province.setText(mProvinceList.get(position).getName());//设置省份名称
                        tv_city.setText("请选择市");//设置城市为提示名称
                        tv_area.setText("请选择区");//地区
                        // Area ids arrive as strings and are parsed to long; a non-numeric id
                        // throws NumberFormatException.
                        mDefaultProvinceId = Long.parseLong(mProvinceList.get(position).getId());
                        // A new province clears the city and county lists and resets both ids to
                        // -1, so a city from the previous province cannot be sent.
                        mCityList.clear();
                        mCountyList.clear();
                        mDefaultCityId = -1;
                        mDefaultCountyId = -1;
                        break;
                    case 2:
                        tv_city.setText(mCityList.get(position).getName());
                        tv_area.setText("请选择区");//地区
                        // A new city clears the county list and id for the same reason.
                        mDefaultCityId = Long.parseLong(mCityList.get(position).getId());
                        mCountyList.clear();
                        mDefaultCountyId = -1;
                        break;
                    case 3:
                        tv_area.setText(mCountyList.get(position).getName());
                        mDefaultCountyId = Long.parseLong(mCountyList.get(position).getId());
                }

                // Dismissing also fires the dismiss listener, which restores full window alpha.
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //			disMiss()执行时执行
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // Posts the sheet number to the attachment-save endpoint. A State 0 reply triggers submit, so
    // submission depends on this call succeeding.
    public void saveAnnex() {

        //联网判断
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json2 = new JSONObject();
        json2.put("Number", number);
        loger("number---" + number);
        loger("json2--" + json2);

        Map<String, String> params = new HashMap<String, String>();
        params.put("DeviceId", sp.getString("DeviceId", ""));
        params.put("version", VISSConstants.VERSION);
        // Every POST sends DeviceId, version and Authorization "userName:Token" as request
        // headers.
        params.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));

        new VissHttpPostRequest<HomeActivity>(this, json2, params, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "annex---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                if (state == 0) {
                    //提交
                    submit();
                } else {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
                    // On failure, the message is shown only when Data is missing or empty;
                    // otherwise nothing is shown.
                    if (jsonObject2 == null || jsonObject2.size() == 0) {
                        toast(jsonObject.getString("Message"));
                    }
                }
            }
        }).execute(new String[]{VISSConstants.QUICK_SAVE_ATTACH});
    }

    // Posts the chosen organizations for the sheet; only failure is reported.
    public void saveOrganizations() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject jo1 = new JSONObject();
        JSONObject jo2 = new JSONObject();
        // Empty selections are sent as null. For example, member [12] and other [5, 7] give
        // CaadOrganizations {"organizations":[12]} and OtherOrganizations {"organizations":[5,7]}.
        jo1.put("organizations", member.size() == 0 ? null : member);
        jo2.put("organizations", other == null || other.length == 0 ? null : other);
        Log.i("===", "member---" + member);
        Log.i("===", "other---" + Arrays.toString(other));
        json.put("Number", number);
        json.put("CaadOrganizations", jo1);
        json.put("OtherOrganizations", jo2);
        this.loger("organization-json---" + json.toJSONString());
        Map<String, String> params = new HashMap<String, String>();

        params.put("DeviceId", sp.getString("DeviceId", ""));
        params.put("version", VISSConstants.VERSION);
        params.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));

        new VissHttpPostRequest<HomeActivity>(this, json, params, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "organizations---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                if (state != 0) {
                    toast(jsonObject.getString("Message"));
                }
            }
        }).execute(new String[]{VISSConstants.SAVEORGANIZATIONS3});
    }

    // Checks the form before any base save and toasts the first problem found. It returns true
    // only when everything passes.
    public boolean info() {
        //判断输入框是否为空
        if (et_address.getText().length() == 0) {
            toast("请输入地址");
            return false;
        } else if (et_area.getText().toString().trim().length() == 0) {
            toast("请输入正确的建筑面积");
            return false;
        }
        // The contact name and phone are required only while the survey toggle is on.
        if (isOrNoSurveyFlag) {
            if (TextUtils.isEmpty(et_survey_person.getText().toString())) {
                toast("请输入联系人");
                return false;
            } else if (TextUtils.isEmpty(et_survey_phone.getText().toString())) {
                toast("请输入联系电话");
                return false;
            }
        }

        // Area checks apply only without an inquiry sheet and while no province id above 0 is set.
        // A missing county is reported first, then an empty city list, then an empty county list.
        if (ib == null && !canPost()) {
            if (mDefaultCountyId == -1) {
                toast("请选择区");
                return false;
            }
            if (mCityList.size() == 0) {
                toast("请选择市");
                return false;
            }
            if (mCountyList.size() == 0) {
                toast("请选择省");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent mintent;
        switch (v.getId()) {
            //选择省
            case R.id.province:
                // The province list is rebuilt from mAllList on each tap, so it stays empty until
                // the served-areas reply has arrived.
                getNewAllProvinceData();
                if (mProvinceList.size() == 0) {
                    toast("暂无服务区域");
                } else {
                    showPopwindow(view, mProvinceList);
                }
                which = 1;
                break;
            //选择城市
            case R.id.city:
                // The city picker needs a province id above 0; the county picker below needs a
                // city id above 0.
                if (mDefaultProvinceId > 0) {
                    getNewAllCityData(mDefaultProvinceId);
                    if (mCityList.size() > 0) {
                        showPopwindow(view, mCityList);
                    } else {
                        toast("暂无服务区域");
                    }
                } else {
                    toast("请选择省");
                }
                which = 2;
                break;  //选择区
            case R.id.area:
                if (mDefaultCityId > 0) {
                    getNewAllCountyData(mDefaultCityId);
                    if (mCountyList.size() > 0) {
                        showPopwindow(view, mCountyList);
                    } else {
                        toast("暂无服务区域");
                    }
                } else {
                    toast("请选择市");
                }
                which = 3;
                break;
            case R.id.select_shortcut:
                // 估价机构：未保存时先保存基本信息，再选择机构
                if (number == null) {
                    if (info()) {
                        saveBaseInfo(2, isSaved, true);
                    }
                } else {
                    handler.sendEmptyMessage(300);
                }

                break;
            case R.id.upload_attachment://拍照 or 选择本地
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//隐藏软键盘
                // Hides the keyboard using the form container's window token before the popup
                // appears.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // With a number, the attachment popup opens at once; otherwise a base save runs
                // with pop 1, whose success sends message 200 to open it.
                if (number != null) {
                    showAnnexPopwindow();
                } else {
                    if (info()) {
                        saveBaseInfo(1, isSaved, false);
                    }
                }
                break;
            case R.id.others://其他信息
                mintent = new Intent(this, ShortCutOthersActivity.class);
                // The last other-info JSON, when present, is sent back so the screen can show
                // earlier input.
                if (!TextUtils.isEmpty(mOtherInfo)) {
                    mintent.putExtra("data", mOtherInfo);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("extraMessage", mExtraMessage);
                mintent.putExtras(bundle);
                mintent.putExtra("flag", 0);

                startActivityForResult(mintent, OTHER_EXTRA_MESSAGE);
                break;
            case R.id.ll_price_type:
                mintent = new Intent(this, SelectPurposeActivity.class);
                List<PurposeBean> bean = new ArrayList<>();
                // Builds the two fixed price-type choices: market value and mortgage value.
                int length = 2;
                for (int i = 0; i < length; i++) {
                    PurposeBean purposeBean = new PurposeBean();
                    if (i == 0) {
                        purposeBean.setValue("市场评估价格");
                        bean.add(purposeBean);
                    }
                    if (i == 1) {
                        purposeBean.setValue("抵押评估价格");
                        bean.add(purposeBean);
                    }
                }
                // The result returns under PRICE_TYPE, and the chosen value becomes the price type
                // text sent with the base info.
                mintent.putExtra("priceType", (Serializable) bean);
                mintent.putExtra("dictName", "priceType");
                startActivityForResult(mintent, PRICE_TYPE);
                break;
            default:
                break;
        }
    }

    // Bottom popup for attachments: preview uploaded files, take a photo, pick from the album,
    // open temporary files, or cancel. Each option passes dataId as the record id, under a key
    // that differs per screen.
    private void showAnnexPopwindow() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout camara_layout = (RelativeLayout) view.findViewById(R.id.camara);
        RelativeLayout album_layout = (RelativeLayout) view.findViewById(R.id.album);
        RelativeLayout temporary_layout = (RelativeLayout) view.findViewById(R.id.temporary);
        RelativeLayout cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel);
        RelativeLayout preview_layout = (RelativeLayout) view.findViewById(R.id.preview_uploadFile);
        preview_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(ShortCutActivity.this, AnnexListActivity.class);
                intent.putExtra("Id", dataId);
                startActivity(intent);
            }
        });
        camara_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The camera opens only when both the file and camera permission checks return
                // true. onActivityResult treats request code 1007 as the photo result.
                if (CheckPermission.newInstance(ShortCutActivity.this).getFilePermission()) {
                    if (CheckPermission.newInstance(ShortCutActivity.this).getCameraPermission()) {
                        TakePhotoUtils.takePhoto(ShortCutActivity.this);
                    }
                }
            }
        });

        album_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(ShortCutActivity.this, ImageGridActivity.class);
                // The album and photo paths set HomeActivity.home to 0, and temporary files set it
                // to 200, before starting the next screen.
                HomeActivity.home = 0;
                intent.putExtra("record", dataId);
                // The picker's result returns under REQUEST_CODE_SELECT with result code 1004.
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
        temporary_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(ShortCutActivity.this, TemporaryFileActivity.class);
                HomeActivity.home = 200;
                intent.putExtra("numberId", dataId);
                startActivity(intent);
            }
        });
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        //获取焦点
        window.setFocusable(true);
        //设置背景色
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the window behind the popup; the dismiss listener below restores it.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //			disMiss()执行时执行
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // i is the index of the province and j the index of the city in mAllList; initArea calls this
    // with (parent index, match index).
    public void initList(int i, int j) {
        //初始化默认省、市id
        mDefaultProvinceId = Long.parseLong(mAllList.get(i).getId());
        mDefaultCityId = Long.parseLong(mAllList.get(j).getId());
    }

    // Adapter for the area popup; each row shows one entry's name.
    class PopAdapter extends BaseAdapter {

        List<GetAllAreasBeanData> list;

        public PopAdapter(List<GetAllAreasBeanData> list) {
            super();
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
            ViewHolder viewHolder;
            // The ViewHolder constructor stores itself in the row's tag, so getTag below works for
            // both new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(ShortCutActivity.this, R.layout.popupwindow_item, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.tv_pop.setText(list.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_pop;

            public ViewHolder(View view) {
                tv_pop = (TextView) view.findViewById(R.id.tv_pop);
                view.setTag(this);
            }
        }
    }

    /**
     * 获取所有区县的数据
     */
    private void getNewAllCountyData(long cityId) {
        // Keeps the entries whose parentId string equals the city id; for example, city 12 keeps
        // entries with parentId "12".
        mCountyList.clear();
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).getParentId().equals(String.valueOf(cityId))) {
                mCountyList.add(mAllList.get(i));
            }
        }
    }

    /**
     * 获取所有市的数据
     */
    private void getNewAllCityData(long parentId) {
        // Same filter one level up: entries whose parentId equals the province id.
        mCityList.clear();
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).getParentId().equals(String.valueOf(parentId))) {
                mCityList.add(mAllList.get(i));
            }
        }
    }

    /**
     * 获取所有省的数据
     */
    private void getNewAllProvinceData() {
        // Provinces are the entries whose parentId is "0".
        mProvinceList.clear();
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).getParentId().equals("0")) {
                mProvinceList.add(mAllList.get(i));
            }
        }
    }

    // Preselects a province and city from the saved AreaName. Any ids already set then overwrite
    // the displayed names.
    public void initArea() {
        String AreaName = viss.getString("AreaName", "");
        for (int i = 0; i < mAllList.size(); i++) {
            //根据保存的地区名称查找id
            if (mAllList.get(i).getName().equals(AreaName)) {
                for (int j = 0; j < mAllList.size(); j++) {
                    if (mAllList.get(i).getParentId().equals(mAllList.get(j).getId())) {
                        tv_province.setText(mAllList.get(j).getName());
                        tv_city.setText(mAllList.get(i).getName());
                        initList(j, i);
                        // Only the inner search stops, so a later entry with the same name
                        // overwrites the earlier choice.
                        break;
                    }
                }
            }
        }
        // With a province id set, the names are looked up by code and replace the text set above;
        // a county name is shown only for an id other than -1.
        if (mDefaultProvinceId != -1) {
            String provinceName = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultProvinceId);
            tv_province.setText(provinceName);
            if (mDefaultCityId != -1) {
                String cityName = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCityId);
                tv_city.setText(cityName);
            }
            if (mDefaultCountyId != -1) {
                String countyName = ProvinceCityRegionUtils.fromCodeGetAddress(this, mDefaultCountyId);
                tv_area.setText(countyName);
            }
        }
    }

    // Posts the base fields. pop chooses the follow-up message (0 gives 100, 1 gives 200), and
    // isSelectOrg adds message 300. With pop 0 and isSaved true, the post is skipped and message
    // 100 is sent directly.
    public void saveBaseInfo(final int pop, boolean isSaved, final boolean isSelectOrg) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        if (pop == 0 && isSaved) {
            handler.sendEmptyMessage(100);
        } else {
            JSONObject json = new JSONObject();
            json.put("Remarks", et_proposer.getText().toString());//委托人
            json.put("PropertyType", mPropertyId);
            if (mProductId > 0) {
                json.put("ProductId", mProductId);
            }
            json.put("PriceType", tv_price_type.getText().toString());
            json.put("IsOrientation", isOrNoSurveyFlag);
            if (isOrNoSurveyFlag) {
                json.put("OrientationLinkMan", et_survey_person.getText().toString());
                json.put("OrientationPhone", et_survey_phone.getText().toString());
            }

            //省市均已选择且有区县列表
            boolean info = mCountyList.size() != 0 & mDefaultProvinceId != -1 & mDefaultCityId != -1;
            if (info) {
                json.put("Province", mDefaultProvinceId);
                json.put("City", mDefaultCityId);
                if (mDefaultCountyId != -1) {
                    json.put("County", mDefaultCountyId);
                }
            } else if (ib != null) {
                json.put("Province", ib.getProvince());
                json.put("City", ib.getCity());
                json.put("County", ib.getCounty());
            } else if (canPost()) {
                json.put("Province", mDefaultProvinceId);
                json.put("City", mDefaultCityId);
                json.put("County", mDefaultCountyId);
            }
            // Number is null when blank or when isNewTask is true. For example, reason 7 with
            // number "A1" has isNewTask false, so "A1" is sent and the sheet is updated.
            json.put("Number", StringUtil.isBlank(number) ? null : isNewTask ? null : number);        //编号

            json.put("ProjectName", et_project.getText().toString());//工程名字
            json.put("DetailAddress", et_address.getText().toString());//地址
            json.put("FloorAcreage", et_area.getText().toString());//建筑面积
            if (!TextUtils.isEmpty(mPurchaseTime)) {
                json.put("PurchaseTime", mPurchaseTime);
            }
            // The extra property fields are sent only when they were given, meaning non-empty text
            // or a value above 0.
            if (mPurchasePrice != null && mPurchasePrice > 0) {
                json.put("PurchasePrice", mPurchasePrice);
            }
            if (mInternalArea != null && mInternalArea > 0) {
                json.put("InternalArea", mInternalArea);
            }
            if (!TextUtils.isEmpty(mCompletionYear)) {
                json.put("CompletionYear", mCompletionYear);
            }
            if (mPurpose > 0) {
                json.put("Purpose", mPurpose);
            }
            if (mLandTenureTypes > 0) {
                json.put("LandTenureTypes", mLandTenureTypes);
            }
            if (mObligee > 0) {
                json.put("Obligee", mObligee);
            }
            // TimePoint takes the picked date, or otherwise the default text shown in tv_date.
            if (date == null) {
                //没有选择日期，直接提交
                json.put("TimePoint", tv_date.getText());
            } else {
                //选择了日期
                json.put("TimePoint", date);
            }
            if (!TextUtils.isEmpty(otherInfo)) {
                // Merged last, so its keys replace any same-named field set above.
                json.putAll(JSONObject.parseObject(otherInfo));
            }
            Log.i("===", "jsno---" + json);
            Map<String, String> params = new HashMap<String, String>();
            params.put("DeviceId", sp.getString("DeviceId", ""));
            params.put("version", VISSConstants.VERSION);
            params.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            Logger.d(json);
            new VissHttpPostRequest<HomeActivity>(this, json, params, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String result) {

                    loger("basic---" + result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int state = jsonObject.getIntValue("State");
                    // Success needs an outer State of 0 and a State of "2" inside Data; anything
                    // else shows a message and leaves number and dataId unchanged.
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        if (data.getString("State").equals("2")) {
                            // The returned Id and Number become dataId and number, which the
                            // queued follow-up steps then use.
                            dataId = data.getString("Id");
                            number = data.getString("Number");

                            if (pop == 1) handler.sendEmptyMessage(200);
                            if (pop == 0) handler.sendEmptyMessage(100);
                            // Messages are queued on the main thread, so they run after this
                            // callback returns. The isSaved update below has therefore already
                            // happened when they are handled.
                            if (isSelectOrg) handler.sendEmptyMessage(300);
                            ShortCutActivity.this.isSaved = true;
                        } else {
                            Toast.makeText(ShortCutActivity.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        toast(jsonObject.getString("Message"));
                    }
                }
            }).execute(new String[]{VISSConstants.QUICK_SAVE_BASIC_INFO});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) return;

        if (resultCode == 1004) {
            // Album selection: the chosen images replace selImageList and are sent, with the
            // record id, to the file-type screen.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                Intent mintent = new Intent(this, SelectFileTypeActivity.class);
                mintent.putExtra("paths", selImageList);
                HomeActivity.home = 0;
                mintent.putExtra("record", dataId);
                startActivity(mintent);
            }
        } else if (resultCode == 1005) {
            // Preview results only refresh selImageList.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        }
        switch (requestCode) {
            //提交完成页面返回
            case 0:
                try {
                    // When the completed screen reports short 200, that value is passed back to
                    // the caller with result 200 and this screen closes.
                    if (data.getIntExtra("short", 0) == 200) {
                        //返回home页面
                        Intent intent = new Intent();
                        intent.putExtra("easy", data.getIntExtra("short", 0));
                        setResult(200, intent);
                        finish();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                // Keeps the first returned member as the entrusting organization and all returned
                // others. The names are joined with commas, for example "A,B,C"; with no member,
                // the text starts with a comma, as in ",B".
                String names = "";
                List<GetOrganizationsBeanData> memberList = (List<GetOrganizationsBeanData>) data.getSerializableExtra("member");
                List<GetOrganizationsBeanData> otherList = (List<GetOrganizationsBeanData>) data.getSerializableExtra("other");
                member.clear();
                // Reset to null first, so a result with no other organizations clears the earlier
                // selection.
                other = null;
                if (memberList != null && memberList.size() != 0) {
                    member.add(memberList.get(0).getId());
                }
                if (memberList != null && memberList.size() != 0) {
                    names = memberList.get(0).getOrganizeFullName();
                }
                if (otherList != null && otherList.size() != 0) {
                    other = new long[otherList.size()];
                    for (int i = 0; i < otherList.size(); i++) {
                        other[i] = otherList.get(i).getId();
                        names += "," + otherList.get(i).getOrganizeFullName();
                    }
                }
                tv_select.setText(names);
                break;
            //拍照返回
            case 1007:
                // Photo result: the cached photo path goes to the file-type screen with the
                // current record id.
                Intent mintent = new Intent(this, SelectFileTypeActivity.class);
                mintent.putExtra("path", TakePhotoUtils.cachPath);
                HomeActivity.home = 0;
                mintent.putExtra("record", dataId);
                startActivity(mintent);
                break;
            case OTHER_EXTRA_MESSAGE:
                // The raw JSON is kept for the next visit to the other-info screen, and its parsed
                // values feed the fields sent by saveBaseInfo.
                mOtherInfo = data.getStringExtra("otherInfoData");
                mExtraMessage = JSON.parseObject(mOtherInfo, ExtraMessage.class);
                mPurchaseTime = mExtraMessage.getPurchaseTime();
                mPurchasePrice = mExtraMessage.getPurchasePrice();
                mInternalArea = mExtraMessage.getInternalArea();
                mCompletionYear = mExtraMessage.getCompletionYear();

                mPurpose = mExtraMessage.getPurpose();
                mLandTenureTypes = mExtraMessage.getLandTenureTypes();
                mObligee = mExtraMessage.getObligee();
                break;
            case PRICE_TYPE:
                PurposeBean purposeBean = (PurposeBean) data.getSerializableExtra("data");
                // The chosen value is shown and later sent as PriceType.
                tv_price_type.setText(purposeBean.getValue());
                break;
            default:
                break;

        }
    }

    // Posts the sheet number to the completion endpoint; on success it opens the completed screen
    // and closes this one.
    public void submit() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("Number", number);
        Map<String, String> params = new HashMap<String, String>();
        params.put("DeviceId", sp.getString("DeviceId", ""));
        params.put("version", VISSConstants.VERSION);
        params.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        new VissHttpPostRequest<HomeActivity>(this, json, params, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                if (state == 0) {
                    // Data is itself a JSON string; its own boolean Data decides success and its
                    // Message is shown on failure. A blank Data shows nothing.
                    String jsonString = jsonObject.getString("Data");

                    if (!StringUtil.isBlank(jsonString)) {
                        //成功后返回data 为string 信息
                        JSONObject jsonObject1 = JSONObject.parseObject(jsonString);
                        boolean data1 = jsonObject1.getBooleanValue("Data");
                        if (data1) {
                            toast("提交成功");
                            Intent intent = new Intent(ShortCutActivity.this, ShortCutCompletedActivity.class);
                            // Request code 0 is the case that onActivityResult handles for the
                            // completed screen.
                            startActivityForResult(intent, 0);
                            finish();
                        } else {
                            toast(jsonObject1.getString("Message"));
                        }
                    }
                } else {
                    toast(jsonObject.getString("Message"));
                }
            }
        }).execute(new String[]{VISSConstants.QUICK_ADVISOR_COMPLETE});
    }

    /**
     * 判断是否可以提交，通过判断省id是否已设置
     */
    public boolean canPost() {
        // Returns true once a province id above 0 is set, either by a prefill or by the picker.
        // City and county ids are not examined.
        if (mDefaultProvinceId <= 0) {
            return false;
        }
        if (mDefaultProvinceId == -1) {
            return false;
        }
        if (mDefaultProvinceId == -1) {
            return false;
        }
        return true;
    }
}
