/*
 * Shows one saved property valuation, passed in through the launching intent, as headline price
 * panels plus a scrolling list of detail sections. init binds the fixed views, turns the
 * serialized InquiryResultBean into a HistoryAssessDetailBean, and hands it to initView. initView
 * fills the price panels according to the PriceResultType and ShowRang values. It then splits the
 * codens into base and additional lists and appends the detail sections to one vertical
 * LinearLayout in a fixed order. The bean stored in historyAssessDetailBean is shared state that
 * the click handlers and the help popup read later. The permission helper and
 * onRequestPermissionsResult work together so that a screenshot is taken either immediately or
 * after the user grants storage access.
 */
package com.torretro.vissapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.constant.PopWindowTitleContent;
import com.torretro.vissapp.enums.PriceResultTypeEnum;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.Assess;
import com.torretro.vissapp.javabean.AssessHouseItem;
import com.torretro.vissapp.javabean.AssessPropertyFreeItem;
import com.torretro.vissapp.javabean.Codens;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.javabean.HistoryAssessDetailBean;
import com.torretro.vissapp.javabean.InquiryResultBean;
import com.torretro.vissapp.javabean.PriceInfo;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.helper.StringUtil;

/**
 * The activity is its own click listener for the back controls, the two action rows, the
 * screenshot icon, the help icon and the price-view link. The two inner adapters read the
 * activity's item lists directly rather than holding their own copies.
 */
public class AssessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_screen, iv_help;
    private TextView tv_return, tv_single_price, tv_address, tv_total_price, tv_mortgage_total_price,
            tv_mortage_sinlge_price, tv_base_price, tv_assessment_time, tv_priceview,
            tv_unit_title_price, tv_other_title, tv_total_title_price, tv_PriceDescription;
    private PriceResultTypeEnum priceResultTypeEnum;
    private ListView lv_houseItem, lv_propertyFreeItem;
    private LinearLayout ll_easy, ll_entyrn, ll_total_prices, ll_unit_price, ll_fh,
            mLinearLayoutPriceDescription, mLinearLayout_Items, mLinearLayout_Market, mLinearLayout_Mortage, mLinearLayout_Only_Market;

    private LinearLayout ll_repair;
    private RelativeLayout ll_assisthous, ll_fitment;
    private View view, v_name;
    private AssessAdapter adapter;
    private FitmentAdapter adapter1;
    public List<String> mlis = new ArrayList<String>();
    public List<String> tlist = new ArrayList<String>();
    boolean flag1 = false, flag2 = false;
    private TextView tv_only_total_price, tv_only_single_price;

    /**
     * Backing list for AssessAdapter. Because the field is final, the adapter always sees this
     * same list instance. Any change to its contents must be followed by notifying the adapter.
     */
    private final List<AssessHouseItem> list_houseItem = new ArrayList<>();
    /**
     * Backing list for FitmentAdapter, kept final for the same reason as list_houseItem.
     */
    private final List<AssessPropertyFreeItem> list_propertyFreeItem = new ArrayList<>();
    /**
     * Opened in init with mode 0, which is Context.MODE_PRIVATE. getInquiry reads the DeviceId,
     * userName and Token entries from it.
     */
    private SharedPreferences sp;
    private Assess ae = null;
    /**
     * These stay at -1 until initView copies the real codes from the bean.
     */
    private long ProvinceCode = -1, RegionCode = -1, CountyCode = -1;
    private String projectName = "", reportId;
    private HistoryAssessDetailBean historyAssessDetailBean = null;
    /**
     * initCity fills these by matching area codes against the region list. A name that finds no
     * match stays an empty string, so the district row can show a bare "--" when nothing matches.
     */
    private String provinceName = "", regionName = "", countyName = "";
    private String shortcutId = "";

    /**
     * Expanded state of the decoration section. false means its two detail rows are hidden. Each
     * tap on the section header flips it once, after the visibility has been applied.
     */
    private boolean isShow = false;

    private String propertyTypeName = "";
    private String structureArea = "";

    /**
     * Codens whose DisplayName is "up" are collected here by initView and read by
     * initBaseInfoView. All other codens go to codensAdditionanList and are read by
     * initAditionalView. Both lists are only appended to and are not cleared here.
     */
    private final List<Codens> codenBaseInfoList = new ArrayList<>();
    private final List<Codens> codensAdditionanList = new ArrayList<>();

    /**
     * The permission set checked before the screenshot is taken. requestRuntimePermission asks
     * only for the entries not yet granted.
     */
    String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Binding order matters. Every findViewById call must run before initView, because initView
     * writes into these views and toggles their visibility. Click listeners are attached only
     * after the intent null check.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_assess);
        sp = getSharedPreferences("set", 0);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_single_price = (TextView) findViewById(R.id.tv_single_price);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_mortgage_total_price = (TextView) findViewById(R.id.tv_mortage_total_price);
        tv_mortage_sinlge_price = (TextView) findViewById(R.id.tv_mortage_single_price);
        tv_base_price = (TextView) findViewById(R.id.tv_base_price);
        tv_assessment_time = (TextView) findViewById(R.id.tv_assessment_time);
        ll_easy = (LinearLayout) findViewById(R.id.ll_easy);
        ll_entyrn = (LinearLayout) findViewById(R.id.ll_entyrn);
        iv_screen = (ImageView) findViewById(R.id.iv_screen);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        tv_priceview = (TextView) findViewById(R.id.tv_priceview);
        tv_total_title_price = (TextView) findViewById(R.id.tv_totalPrice_title);
        tv_unit_title_price = (TextView) findViewById(R.id.tv_unitPrice_title);
        tv_other_title = (TextView) findViewById(R.id.tv_other_title);
        view = (View) findViewById(R.id.view);
        tv_PriceDescription = (TextView) findViewById(R.id.tv_price_description);
        mLinearLayoutPriceDescription = (LinearLayout) findViewById(R.id.ll_price_description);
        mLinearLayout_Items = (LinearLayout) findViewById(R.id.linearlayout_items);
        mLinearLayout_Market = (LinearLayout) findViewById(R.id.linearlayout_market);
        mLinearLayout_Mortage = (LinearLayout) findViewById(R.id.linearlayout_mortage);
        mLinearLayout_Only_Market = (LinearLayout) findViewById(R.id.linearlayout_only_market);
        tv_only_total_price = (TextView) findViewById(R.id.tv_only_total_price);
        tv_only_single_price = (TextView) findViewById(R.id.tv_only_single_price);

        // An early return here leaves every click listener unattached, so the screen shows only
        // the layout's defaults.
        if (getIntent() == null) return;
        Intent intent = getIntent();
        String assessId = intent.getStringExtra("id");
        // When the intent has no propertyId extra, the value defaults to 92. The url joins
        // INQUIRY_PAGE, this type and the history id taken from the "id" extra.
        int propertyType = intent.getIntExtra("propertyId", 92);
        String url = VISSConstants.INQUIRY_PAGE + propertyType + "&historyId=" + assessId;

        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        ll_easy.setOnClickListener(this);
        ll_entyrn.setOnClickListener(this);
        iv_screen.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        tv_priceview.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // The bean is built only when the intent carries extras. Without them,
        // historyAssessDetailBean stays null.
        if (bundle != null) {
            InquiryResultBean inquiryResultBean = (InquiryResultBean) bundle.getSerializable("inquiryResultBean");
            historyAssessDetailBean = new HistoryAssessDetailBean();
            // The codens string is parsed into a JSON array only when it is non-empty. Otherwise
            // the bean keeps whatever codens value it was constructed with.
            if (!(TextUtils.isEmpty(inquiryResultBean.getCodens()))) {
                historyAssessDetailBean.setCodens(JSONArray.parseArray(inquiryResultBean.getCodens()));
            }
            // The price info string is parsed twice. One parse goes into a typed PriceInfo for the
            // bean's individual fields. The other is stored raw as the history price, which
            // initView, showHelpPopWindow and the click handlers read by key (TotalPrice,
            // PriceResultType, ShowRang, AssessmentId, HouseItem and others).
            if (!(TextUtils.isEmpty(inquiryResultBean.getPriceInfo()))) {
                PriceInfo priceInfo = JSONObject.parseObject(inquiryResultBean.getPriceInfo(), PriceInfo.class);
                historyAssessDetailBean.setAddress(priceInfo.getAddress());
                historyAssessDetailBean.setUnitName(priceInfo.getUnitName());
                historyAssessDetailBean.setRoomName(priceInfo.getRoomName());
                historyAssessDetailBean.setFloor(priceInfo.getFloor());
                historyAssessDetailBean.setPropertyTypeCode(String.valueOf(priceInfo.getPropertyID()));
                historyAssessDetailBean.setPropertyTypeName(priceInfo.getPropertyTypeName());
                historyAssessDetailBean.setHistoryPrice(JSONObject.parseObject(inquiryResultBean.getPriceInfo()));
                historyAssessDetailBean.setProvinceCode(priceInfo.getProvinceCode());
                historyAssessDetailBean.setRegionCode(priceInfo.getRegionCode());
                historyAssessDetailBean.setCountyCode(priceInfo.getCountyCode());
                historyAssessDetailBean.setShowRang(priceInfo.isShowRang());
                historyAssessDetailBean.setPropertyID(priceInfo.getPropertyID());
                historyAssessDetailBean.setProjectName(priceInfo.getProjectName());
                historyAssessDetailBean.setPriceDescription(priceInfo.getPriceDescription());
                // initView runs only when price info is present. An empty price info string leaves
                // all the panels at their layout defaults, even though the bean was created.
                initView(historyAssessDetailBean);

            }

        }
    }


    @Override
    public void onClick(View view) {
        // Each branch is chosen by the id of the tapped view. The back icon and the return text
        // share one branch that closes the activity.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.iv_screen:
                // The screenshot is reached by one of two paths. If storage access is already
                // granted, onGranted runs synchronously and calls shotScreen. Otherwise a system
                // request is made, and shotScreen is called later from onRequestPermissionsResult,
                // not through this listener.
                requestRuntimePermission(this, permissions,
                        new PermissionListener() {
                            @Override
                            public void onGranted() {
                                shotScreen();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                            }
                        });
                break;
            // Opens AppraiserServiceActivity with a TwistModel that carries the whole bean. The
            // twist reason is passed as an enum ordinal, so reordering TwistEnum's constants
            // changes the number the receiving screen gets.
            case R.id.ll_easy:
                Intent intent = new Intent(this, AppraiserServiceActivity.class);
                Bundle bundleInquiryResult = new Bundle();
                TwistModel twistModelForInquiryResult = new TwistModel();
                twistModelForInquiryResult.setTwistReason(TwistEnum.SystemInquiryResultToReport.ordinal());
                twistModelForInquiryResult.setPropertyType(historyAssessDetailBean.getPropertyID());
                twistModelForInquiryResult.setHistoryAssessDetailBean(historyAssessDetailBean);
                twistModelForInquiryResult.setProductType(ProductTypeEnum.EVALUATE_REPROT.getProductCode());
                bundleInquiryResult.putSerializable("twistModel", twistModelForInquiryResult);
                intent.putExtras(bundleInquiryResult);
                startActivity(intent);
                break;
            case R.id.iv_help:
                showHelpPopWindow();
                break;
            // The extras use mixed key casing ("Id", "ProjectName", "propertyType"), which the
            // receiving activity must match exactly. The property id is sent as a String. The
            // assessment id comes from the raw history price JSON, not from the intent's "id"
            // extra.
            case R.id.ll_entyrn:
                Intent intent1 = new Intent(this, IssueInquiryActivity.class);
                intent1.putExtra("Id",historyAssessDetailBean.getHistoryPrice().getString("AssessmentId"));
                intent1.putExtra("ProjectName",historyAssessDetailBean.getProjectName());
                intent1.putExtra("propertyType",String.valueOf(historyAssessDetailBean.getPropertyID()));
                Log.i("===","assess---230--"+getIntent().getStringExtra("id"));
                startActivity(intent1);
                break;
            // Targets the same activity as the ll_easy branch but with a different twist reason
            // and product code. That lets the receiving screen tell the two entry points apart.
            case R.id.tv_priceview:
                Intent intent2 = new Intent(this, AppraiserServiceActivity.class);
                Bundle bundle2 = new Bundle();
                TwistModel twistModel = new TwistModel();
                twistModel.setTwistReason(TwistEnum.SystemInquiryResultToQuickAdvisor.ordinal());
                twistModel.setPropertyType(historyAssessDetailBean.getPropertyID());
                twistModel.setHistoryAssessDetailBean(historyAssessDetailBean);
                twistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
                bundle2.putSerializable("twistModel", twistModel);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;

        }
    }

    /**
     * Draws the whole window's decor view into a bitmap of the same size. RGB_565 uses 2 bytes per
     * pixel and has no alpha, so a 1080x1920 window takes 4,147,200 bytes. Bitmap.createBitmap
     * throws for a zero width or height, so this must run after the window has been laid out.
     */
    private void shotScreen() {
        View v = this.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        // The toast text means "image saved to" followed by whatever path BitmapTools.saveBitmap
        // returns.
        toast("图片已保存到 " + BitmapTools.saveBitmap(b));
    }

    /**
     * Builds a help popup whose two text blocks depend on the same PriceResultType and ShowRang
     * values that initView used to choose the price panels. The popup dims the activity while it
     * is shown and restores full opacity on any dismissal.
     */
    private void showHelpPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_help, null);
        TextView tv_market_message = (TextView) view.findViewById(R.id.tv_market_message);
        TextView tv_mortage_message = (TextView) view.findViewById(R.id.tv_mortage_message);
        // getIntValue returns 0 for a missing key, so a history price without PriceResultType is
        // treated like type 0.
        int priceType = historyAssessDetailBean.getHistoryPrice().getIntValue("PriceResultType");

        boolean isShowRang = historyAssessDetailBean.getHistoryPrice().getBoolean("ShowRang");

        // Summary of the four cases. Type 0 without range shows only the market text. Type 0 with
        // range adds the range text in the second view. Type 2 shows market and mortgage texts.
        // Type 3 shows only the mortgage text. Any other type sets no text, so both views keep
        // their layout defaults.
        if (priceType == 0 && !isShowRang) {
            tv_market_message.setVisibility(View.VISIBLE);
            tv_mortage_message.setVisibility(View.GONE);
            tv_market_message.setText(genMessage(PopWindowTitleContent.MARKET_TITLE, PopWindowTitleContent.MARKET_CONTENT));
        }

        if (priceType == 0 && isShowRang) {
            tv_market_message.setVisibility(View.VISIBLE);
            tv_mortage_message.setVisibility(View.VISIBLE);
            tv_mortage_message.setText(genMessage(PopWindowTitleContent.MARKET_SECTION_TITLE, PopWindowTitleContent.MARKET_SECTION_CONTENT));
            tv_market_message.setText(genMessage(PopWindowTitleContent.MARKET_TITLE, PopWindowTitleContent.MARKET_CONTENT));
        }

        if (priceType == 2) {
            tv_market_message.setVisibility(View.VISIBLE);
            tv_mortage_message.setVisibility(View.VISIBLE);
            tv_mortage_message.setText(genMessage(PopWindowTitleContent.MORTGAGE_TITLE, PopWindowTitleContent.MORTGAGE_CONTENT));
            tv_market_message.setText(genMessage(PopWindowTitleContent.MARKET_TITLE, PopWindowTitleContent.MARKET_CONTENT));
        }

        if (priceType == 3) {
            tv_mortage_message.setVisibility(View.VISIBLE);
            tv_market_message.setVisibility(View.GONE);
            tv_mortage_message.setText(genMessage(PopWindowTitleContent.MORTGAGE_TITLE, PopWindowTitleContent.MORTGAGE_CONTENT));
        }


        // The dismiss button has the id tv_sure, although the local variable is named tv_cancel.
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_sure);
        // The popup is three quarters of the screen width and three tenths of its height. On a
        // 1080x1920 screen that is 810x576 pixels. Integer division truncates, so 1081 pixels of
        // width gives 810.
        int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        int heght = getResources().getDisplayMetrics().heightPixels * 3 / 10;
        final PopupWindow window = new PopupWindow(view, width, heght);
        window.setFocusable(true);
        // A fully transparent drawable, so only the inflated layout's own background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        // Dims the activity to 40% opacity behind the popup. The dismiss listener below sets alpha
        // back to 1, whether the popup is closed by the button or by any other route.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // Focusable is set before showing, so the popup takes key and touch focus as soon as it
        // appears.
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        window.setOutsideTouchable(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // Restoring opacity here, instead of in the button handler, covers every way the popup can
        // be dismissed.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


    }

    /**
     * Makes every match of title inside content bold and returns the styled text. title is
     * compiled as a regular expression, not as a literal, so characters such as "(" or "?" in it
     * act as regex syntax. Example: title "AB" and content "AB x AB" give bold spans at 0-2 and
     * 5-7.
     */
    private SpannableString genMessage(String title, String content) {
        SpannableString spannableString = new SpannableString(content);
        String regexStartMarket = title;
        Pattern pattern = Pattern.compile(regexStartMarket);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of a span is not
            // bolded.
            spannableString.setSpan(styleSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Resolves the three area codes to display names in one pass over the full area list. A region
     * must match both its id and the province as parent, and a county must match its id and the
     * region as parent. Codes are compared as decimal strings, so code 5 matches id "5" but not
     * "05". If several entries match, the last one wins.
     */
    private void initCity(HistoryAssessDetailBean historyAssessDetailBean) {
        List<GetAllAreasBeanData> areasBeanDatas = ProvinceCityRegionUtils.getProvinceCityRegionList(this);
        for (GetAllAreasBeanData data : areasBeanDatas) {
            if (String.valueOf(historyAssessDetailBean.getProvinceCode()).equals(data.getId())) {
                provinceName = data.getName();
            }
            if (String.valueOf(historyAssessDetailBean.getRegionCode()).equals(data.getId())
                    && String.valueOf(historyAssessDetailBean.getProvinceCode()).equals(data.getParentId())) {
                regionName = data.getName();
            }
            if (String.valueOf(historyAssessDetailBean.getCountyCode()).equals(data.getId())
                    && String.valueOf(historyAssessDetailBean.getRegionCode()).equals(data.getParentId())) {
                countyName = data.getName();
            }
        }
    }


    /**
     * Fills the headline panels from the history price JSON, then builds all detail sections into
     * one new LinearLayout. That layout is appended to mLinearLayout_Items at the end. Sections
     * are added in the order of the init calls below, and that order is the order they appear on
     * screen.
     */
    private void initView(HistoryAssessDetailBean historyAssessDetailBean) {

        if (null != historyAssessDetailBean) {
            ProvinceCode = historyAssessDetailBean.getProvinceCode();
            RegionCode = historyAssessDetailBean.getRegionCode();
            CountyCode = historyAssessDetailBean.getCountyCode();
            // ProvinceCode,RegionCode,CountyCode可以唯一确定一个省市区

            //价格说明不为空时显示价格说明的view
            if (!TextUtils.isEmpty(historyAssessDetailBean.getPriceDescription())) {
                mLinearLayoutPriceDescription.setVisibility(View.VISIBLE);
                tv_PriceDescription.setText(historyAssessDetailBean.getPriceDescription());
            }
        }
        //initCity方法为了获取省,市,区--用于UI显示
        initCity(historyAssessDetailBean);
        // Both the price JSON and the codens array are read from the bean passed in, not from the
        // field. They are the same object only when called from init.
        JSONObject jsonObject = historyAssessDetailBean.getHistoryPrice();
        JSONArray jsonArray = historyAssessDetailBean.getCodens();
        // These default to 0, and 0 is treated as "no range" by the checks below. If a read fails,
        // the range texts are simply left unchanged.
        float priceLowProportion = 0f, priceHightProportion = 0f, totalPriceLowProportion = 0f,
                totalPriceHightProportion = 0f;
        int priceResultType = 0;
        boolean showRang = false;
        // The reads happen in sequence. If one throws, for example when unboxing a missing float,
        // the later assignments are skipped and the exception is only printed. In that case
        // priceResultType stays 0 and showRang stays false, which selects the single-market panel.
        try {
            String assessmentTime = jsonObject.getString("AssessmentTime");
            // The date is expected in "yyyy-MM-dd HH:mm:ss" form and is reformatted to a Chinese
            // year-month-day label. If parsing fails, the time label keeps its layout text.
            Date date = VissUtils.stringToDate(assessmentTime, "yyyy-MM-dd HH:mm:ss");
            if (date != null)
                tv_assessment_time.setText("价值时点：" + VissUtils.dateToString(date, "yyyy年MM月dd日"));
            priceLowProportion = jsonObject.getFloat("PriceLowProportion");
            priceHightProportion = jsonObject.getFloat("PriceHighProportion");
            totalPriceLowProportion = jsonObject.getFloat("TotalPriceLowProportion");
            totalPriceHightProportion = jsonObject.getFloat("TotalPriceHighProportion");
            tv_total_price.setText(jsonObject.getString("TotalPrice"));
            tv_single_price.setText(jsonObject.getString("UnitPrice"));
            // getFloat returns a Float, and its text form always keeps a decimal part. A
            // BasicPrice of 12345 therefore shows as "12345.0" before the unit suffix.
            tv_base_price.setText("基准价: " + String.valueOf(jsonObject.getFloat("BasicPrice") + "(元/平方米)"));
            priceResultType = jsonObject.getIntValue("PriceResultType");
            showRang = jsonObject.getBoolean("ShowRang");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 市场估价
        if (priceResultType == 0&&!showRang) {
            mLinearLayout_Only_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Market.setVisibility(View.GONE);
            mLinearLayout_Mortage.setVisibility(View.GONE);
            tv_total_title_price.setText("市场评估总价(万元)");
            tv_only_total_price.setText(jsonObject.getString("TotalPrice"));
            tv_only_single_price.setText(jsonObject.getString("UnitPrice"));

        }

        // Type 0 with range shows the market panel next to the second panel, which here is titled
        // as a safe total price range. The second panel holds the proportion values, not the plain
        // prices.
        if (priceResultType == 0&&showRang) {
            mLinearLayout_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Mortage.setVisibility(View.VISIBLE);
            mLinearLayout_Only_Market.setVisibility(View.GONE);
            tv_other_title.setText("安全总价范围(万元)");
            // 市场安全单价
            if (priceLowProportion != 0f && priceHightProportion != 0f) {
                String unitSafePriceStr;
                if (priceLowProportion == priceHightProportion) {
                    unitSafePriceStr = String.valueOf(priceHightProportion);
                } else {
                    unitSafePriceStr = priceLowProportion + "-" + priceHightProportion;
                }
                tv_mortage_sinlge_price.setText(unitSafePriceStr);

            }
            // 市场安全总价
            if (totalPriceLowProportion != 0f && totalPriceHightProportion != 0f) {
                String totalSafePriceStr;
                if (totalPriceLowProportion == totalPriceHightProportion) {
                    totalSafePriceStr = String.valueOf(totalPriceHightProportion);
                } else {
                    totalSafePriceStr = totalPriceLowProportion + "-" + totalPriceHightProportion;
                }
                tv_mortgage_total_price.setText(totalSafePriceStr);
            }
        }

        // Type 2 uses the same two-panel layout and range formatting as type 0 with range. Only
        // the second panel's title differs, naming a mortgage valuation total.
        if (priceResultType == 2) {
            mLinearLayout_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Mortage.setVisibility(View.VISIBLE);
            mLinearLayout_Only_Market.setVisibility(View.GONE);
            tv_other_title.setText("抵押评估总价(万元)");
            // 抵押单价
            if (priceLowProportion != 0f && priceHightProportion != 0f) {
                String unitSafePriceStr;
                if (priceLowProportion == priceHightProportion) {
                    unitSafePriceStr = String.valueOf(priceHightProportion);
                } else {
                    unitSafePriceStr = priceLowProportion + "-" + priceHightProportion;
                }
                tv_mortage_sinlge_price.setText(unitSafePriceStr);

            }
            // 抵押总价
            if (totalPriceLowProportion != 0f && totalPriceHightProportion != 0f) {
                String totalSafePriceStr;
                if (totalPriceLowProportion == totalPriceHightProportion) {
                    totalSafePriceStr = String.valueOf(totalPriceHightProportion);
                } else {
                    totalSafePriceStr = totalPriceLowProportion + "-" + totalPriceHightProportion;
                }
                tv_mortgage_total_price.setText(totalSafePriceStr);
            }
        }

        // Type 3 reuses the single-market panel but retitles it for a mortgage valuation. The
        // range strings are written into the single-panel views in place of TotalPrice and
        // UnitPrice. A type not handled in any block leaves every panel at its layout visibility.
        if (priceResultType == 3) {
            mLinearLayout_Only_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Market.setVisibility(View.GONE);
            mLinearLayout_Mortage.setVisibility(View.GONE);
            tv_total_title_price.setText("抵押评估总价(万元)");
            tv_unit_title_price.setText("评估单价(元/㎡)");
            if (priceLowProportion != 0f && priceHightProportion != 0f) {
                String unitSafePriceStr;
                if (priceLowProportion == priceHightProportion) {
                    unitSafePriceStr = String.valueOf(priceHightProportion);
                } else {
                    unitSafePriceStr = priceLowProportion + "-" + priceHightProportion;
                }
                tv_only_single_price.setText(unitSafePriceStr);

            }
            // 抵押总价
            if (totalPriceLowProportion != 0f && totalPriceHightProportion != 0f) {
                String totalSafePriceStr;
                if (totalPriceLowProportion == totalPriceHightProportion) {
                    totalSafePriceStr = String.valueOf(totalPriceHightProportion);
                } else {
                    totalSafePriceStr = totalPriceLowProportion + "-" + totalPriceHightProportion;
                }
                tv_only_total_price.setText(totalSafePriceStr);
            }

        }

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A zero width with weight 1 makes every child added with itemParam take an equal share of
        // its row. With two children each takes half, and with four each takes a quarter.
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_height_dp25));

        // The margins are raw pixels, not dp. The same itemParam instance is shared by every row
        // built below, so changing its fields later affects all views that use it.
        itemParam.leftMargin = 10;
        itemParam.rightMargin = 10;
        buttonParam.leftMargin = 10;

        //把CodenBaseInfo和CodensAdditionanInfo放到不同的列表中
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is serialized back to a string and parsed again so it becomes a
                // typed Codens object.
                Codens codens = JSONObject.parseObject(jsonArray.getJSONObject(i).toJSONString(), Codens.class);
                if (codens.getDisplayName().equals("up")) {
                    codenBaseInfoList.add(codens);
                } else {
                    codensAdditionanList.add(codens);
                }
            }
        }

        JSONObject historicalPriceItem = historyAssessDetailBean.getHistoryPrice();
        Logger.d(historicalPriceItem);
        //评估结果

        initHistoryPrice(linearLayout, itemParam, buttonParam, historicalPriceItem);

        //其他物业项目
        initOtherPropertyView(linearLayout, itemParam, buttonParam, historicalPriceItem);
        //装修估价项目
        initDecorationPrice(linearLayout, itemParam, historicalPriceItem);

        //基本信息
        initBaseInfoView(historyAssessDetailBean, linearLayout, itemParam, buttonParam);
        //高级选项
        initAditionalView(linearLayout, itemParam, buttonParam);

        // The fully built container is attached once at the end. Nothing is added to the visible
        // hierarchy until every section is finished.
        mLinearLayout_Items.addView(linearLayout);
    }

    /**
     * Renders the PropertyFreeItem array from the history price. An empty array adds nothing. A
     * single item is shown as four label/value rows (type, count, unit price, total price). Two or
     * more items are shown as a table with one header row and one four-column row per item.
     */
    private void initOtherPropertyView(LinearLayout linearLayout, LinearLayout.LayoutParams itemParam, LinearLayout.LayoutParams buttonParam, JSONObject historicalPriceItem) {
        JSONArray lifeHouseItemArray = historicalPriceItem.getJSONArray("PropertyFreeItem");
        if (lifeHouseItemArray.size() > 0) {
            TextView textView_baseInfo = new TextView(this);
            textView_baseInfo.setText("其他物业");
            textView_baseInfo.setBackgroundColor(getResources().getColor(R.color.grey));
            textView_baseInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            linearLayout.addView(textView_baseInfo, buttonParam);
            // In the single-item layout, labels are left-aligned and values right-aligned, so each
            // row reads as label on the left and value on the right.
            if (lifeHouseItemArray.size() == 1) {
                JSONObject lifeHouseItemObj = (JSONObject) lifeHouseItemArray.get(0);
                String propertyTypeName = lifeHouseItemObj.getString("PropertyTypeName");
                TextView PropertyTypeTitle = new TextView(this);
                TextView CountTitle = new TextView(this);
                TextView UnitPriceTitle = new TextView(this);
                TextView TotalPriceTitle = new TextView(this);
                PropertyTypeTitle.setText("物业类型");
                PropertyTypeTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                PropertyTypeTitle.setTextColor(getResources().getColor(R.color.grey1));

                CountTitle.setText("数量");
                CountTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                CountTitle.setTextColor(getResources().getColor(R.color.grey1));

                UnitPriceTitle.setText("市场评估单价(元/㎡)");
                UnitPriceTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                UnitPriceTitle.setTextColor(getResources().getColor(R.color.grey1));

                TotalPriceTitle.setText("市场评估总价(万元)");
                TotalPriceTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                TotalPriceTitle.setTextColor(getResources().getColor(R.color.grey1));

                TextView PropertyTypeText = new TextView(this);
                TextView CountText = new TextView(this);
                TextView PriceText = new TextView(this);
                TextView TotalPriceText = new TextView(this);
                PropertyTypeText.setText(propertyTypeName);
                PropertyTypeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                PropertyTypeText.setTextColor(getResources().getColor(R.color.grey1));

                CountText.setText(lifeHouseItemObj.getString("Count"));
                CountText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                CountText.setTextColor(getResources().getColor(R.color.grey1));

                PriceText.setText(lifeHouseItemObj.getString("UnitPrice"));
                PriceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                PriceText.setTextColor(getResources().getColor(R.color.grey1));

                TotalPriceText.setText(lifeHouseItemObj.getString("TotalPrice"));
                TotalPriceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                TotalPriceText.setTextColor(getResources().getColor(R.color.grey1));

                LinearLayout PropertyTypeLine = new LinearLayout(this);
                PropertyTypeLine.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout CountLine = new LinearLayout(this);
                CountLine.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout PriceLine = new LinearLayout(this);
                PriceLine.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout TotalPriceLine = new LinearLayout(this);
                TotalPriceLine.setOrientation(LinearLayout.HORIZONTAL);

                PropertyTypeLine.addView(PropertyTypeTitle, itemParam);
                PropertyTypeLine.addView(PropertyTypeText, itemParam);
                CountLine.addView(CountTitle, itemParam);
                CountLine.addView(CountText, itemParam);
                PriceLine.addView(UnitPriceTitle, itemParam);
                PriceLine.addView(PriceText, itemParam);
                TotalPriceLine.addView(TotalPriceTitle, itemParam);
                TotalPriceLine.addView(TotalPriceText, itemParam);

                //切割线
                View PropertyTypeLineCutOffView = new View(this);
                View CountLineCutOffView = new View(this);
                View PriceLineCutOffView = new View(this);
                View TotalPriceLineCutOffView = new View(this);
                PropertyTypeLineCutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));
                CountLineCutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));
                PriceLineCutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));
                TotalPriceLineCutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));

                // Each content row is menu_height tall and is followed by a 1-pixel divider in
                // grey2.
                linearLayout.addView(PropertyTypeLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                linearLayout.addView(PropertyTypeLineCutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                linearLayout.addView(CountLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                linearLayout.addView(CountLineCutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                linearLayout.addView(PriceLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                linearLayout.addView(PriceLineCutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                linearLayout.addView(TotalPriceLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                linearLayout.addView(TotalPriceLineCutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            } else {
                // In the multi-item layout every cell is centered, so the header and data columns
                // line up at quarter widths.
                for (int i = 0; i < lifeHouseItemArray.size(); i++) {
                    JSONObject lifeHouseItemObj = lifeHouseItemArray.getJSONObject(i);
                    LinearLayout lifeHouseItemLayout = new LinearLayout(this);
                    lifeHouseItemLayout.setOrientation(LinearLayout.VERTICAL);
                    // The column header is added only before the first item. Data rows for later
                    // items follow it directly in the container.
                    if (i == 0) {
                        LinearLayout titleLine = new LinearLayout(this);
                        lifeHouseItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView PropertyTypeTitle = new TextView(this);
                        TextView CountTitle = new TextView(this);
                        TextView UnitPriceTitle = new TextView(this);
                        TextView TotalPriceTitle = new TextView(this);
                        PropertyTypeTitle.setText("物业类型");
                        PropertyTypeTitle.setGravity(Gravity.CENTER);
                        PropertyTypeTitle.setTextColor(getResources().getColor(R.color.grey1));

                        CountTitle.setText("数量");
                        CountTitle.setGravity(Gravity.CENTER);
                        CountTitle.setTextColor(getResources().getColor(R.color.grey1));

                        UnitPriceTitle.setText("市场评估单价(元/㎡)");
                        UnitPriceTitle.setGravity(Gravity.CENTER);
                        UnitPriceTitle.setTextColor(getResources().getColor(R.color.grey1));

                        TotalPriceTitle.setText("市场评估总价(万元)");
                        TotalPriceTitle.setGravity(Gravity.CENTER);
                        TotalPriceTitle.setTextColor(getResources().getColor(R.color.grey1));

                        titleLine.addView(PropertyTypeTitle, itemParam);
                        titleLine.addView(CountTitle, itemParam);
                        titleLine.addView(UnitPriceTitle, itemParam);
                        titleLine.addView(TotalPriceTitle, itemParam);

                        View titleCutOff = new View(this);
                        titleCutOff.setBackgroundColor(getResources().getColor(R.color.grey2));
                        linearLayout.addView(titleLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                        linearLayout.addView(titleCutOff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }

                    // One four-column row per item, in the same column order as the header.
                    LinearLayout dateLine = new LinearLayout(this);
                    TextView PropertyTypeText = new TextView(this);
                    TextView CountText = new TextView(this);
                    TextView PriceText = new TextView(this);
                    TextView TotalPriceText = new TextView(this);

                    PropertyTypeText.setText(lifeHouseItemObj.getString("PropertyTypeName"));
                    PropertyTypeText.setGravity(Gravity.CENTER);
                    PropertyTypeText.setTextColor(getResources().getColor(R.color.grey1));

                    CountText.setText(lifeHouseItemObj.getString("Count"));
                    CountText.setGravity(Gravity.CENTER);
                    CountText.setTextColor(getResources().getColor(R.color.grey1));

                    PriceText.setText(lifeHouseItemObj.getString("UnitPrice"));
                    PriceText.setGravity(Gravity.CENTER);
                    PriceText.setTextColor(getResources().getColor(R.color.grey1));

                    TotalPriceText.setText(lifeHouseItemObj.getString("TotalPrice"));
                    TotalPriceText.setGravity(Gravity.CENTER);
                    TotalPriceText.setTextColor(getResources().getColor(R.color.grey1));

                    dateLine.addView(PropertyTypeText, itemParam);
                    dateLine.addView(CountText, itemParam);
                    dateLine.addView(PriceText, itemParam);
                    dateLine.addView(TotalPriceText, itemParam);

                    //切割线
                    View dateLineCutOff = new View(this);
                    dateLineCutOff.setBackgroundColor(getResources().getColor(R.color.grey2));

                    linearLayout.addView(dateLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                    linearLayout.addView(dateLineCutOff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
    }

    /**
     * Adds a tappable header row with a fold icon. Under it come a unit price row and a total
     * price row, both starting hidden. A tap on the header toggles both rows together.
     */
    private void initDecorationPrice(LinearLayout linearLayout, LinearLayout.LayoutParams itemParam, JSONObject historicalPriceItem) {
        // The section is shown only when both keys exist, the total is non-zero and the unit
        // price's getIntValue result is non-zero. The total is read as a double, so a decoration
        // total of 0.5 still shows the section.
        if (historicalPriceItem.get("DecorationTotalPrice") != null
                && historicalPriceItem.get("DecorationUnitPrice") != null
                && historicalPriceItem.getDoubleValue("DecorationTotalPrice") != 0
                && historicalPriceItem.getIntValue("DecorationUnitPrice") != 0) {
            final LinearLayout linearLayout_decorationprice1 = new LinearLayout(this);
            linearLayout_decorationprice1.setOrientation(LinearLayout.HORIZONTAL);
            TextView decorationtitle1 = new TextView(this);
            decorationtitle1.setText("装修估价");
            decorationtitle1.setTextColor(getResources().getColor(R.color.blue1));
            decorationtitle1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            final ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_fold_n);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The fold icon is a square dp10 by dp10 in size. It sits at the right end of the
            // header with a 10-pixel right margin.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp10),
                    getResources().getDimensionPixelSize(R.dimen.dp10));
            mParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mParams.rightMargin = 10;
            linearLayout_decorationprice1.addView(decorationtitle1, itemParam);
            linearLayout_decorationprice1.addView(imageView, mParams);
            //切割线
            View cutOffView1 = new View(this);
            cutOffView1.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout.addView(linearLayout_decorationprice1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            //下面的view
            TextView decorationtitle2 = new TextView(this);
            TextView decorationtitle3 = new TextView(this);
            TextView decorationtitle5 = new TextView(this);
            TextView decorationtitle6 = new TextView(this);
            decorationtitle2.setText("装修总价(万元)");
            decorationtitle2.setTextColor(getResources().getColor(R.color.grey1));
            decorationtitle2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Both values are shown through toString of the raw JSON values, so the digits appear
            // exactly as the parsed number type prints them.
            decorationtitle5.setText(historicalPriceItem.get("DecorationTotalPrice").toString());
            decorationtitle5.setTextColor(getResources().getColor(R.color.grey1));
            decorationtitle5.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            decorationtitle3.setText("装修单价(元/㎡)");
            decorationtitle3.setTextColor(getResources().getColor(R.color.grey1));
            decorationtitle3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            decorationtitle6.setText(historicalPriceItem.get("DecorationUnitPrice").toString());
            decorationtitle6.setTextColor(getResources().getColor(R.color.grey1));
            decorationtitle6.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            final LinearLayout linearLayout_decorationprice2 = new LinearLayout(this);
            final LinearLayout linearLayout_decorationprice3 = new LinearLayout(this);
            linearLayout_decorationprice2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_decorationprice3.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_decorationprice2.addView(decorationtitle3, itemParam);
            linearLayout_decorationprice2.addView(decorationtitle6, itemParam);

            //切割线
            View cutOffView2 = new View(this);
            cutOffView2.setBackgroundColor(getResources().getColor(R.color.grey2));
            // The unit price row is added before the total price row, so the unit price appears
            // first when expanded.
            linearLayout.addView(linearLayout_decorationprice2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            linearLayout_decorationprice3.addView(decorationtitle2, itemParam);
            linearLayout_decorationprice3.addView(decorationtitle5, itemParam);
            // Only the two value rows start hidden. Their dividers are added visible and are not
            // changed by the toggle.
            linearLayout_decorationprice2.setVisibility(View.GONE);
            linearLayout_decorationprice3.setVisibility(View.GONE);
            //切割线
            View cutOffView3 = new View(this);
            cutOffView3.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout.addView(linearLayout_decorationprice3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // The toggle reads isShow before flipping it. On the first tap isShow is false, so
            // both rows become VISIBLE, the icon changes to icon_fold_h, and isShow becomes true.
            // The next tap reverses all three.
            linearLayout_decorationprice1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearLayout_decorationprice2.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    linearLayout_decorationprice3.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    imageView.setImageResource(isShow ? R.drawable.icon_fold_n : R.drawable.icon_fold_h);
                    isShow = !isShow;
                }
            });
        }
    }

    /**
     * Adds a results table only when HouseItem has more than one entry. An array with exactly one
     * entry adds no section here. The table has a header row, one row per item, and a closing
     * total row.
     */
    private void initHistoryPrice(LinearLayout linearLayout, LinearLayout.LayoutParams itemParam, LinearLayout.LayoutParams buttonParam, JSONObject historicalPriceItem) {
        JSONArray houseItemArray = historicalPriceItem.getJSONArray("HouseItem");
        if (houseItemArray.size() > 1) {
            TextView textView_baseInfo = new TextView(this);
            textView_baseInfo.setText("评估结果");
            textView_baseInfo.setBackgroundColor(getResources().getColor(R.color.grey));
            textView_baseInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            linearLayout.addView(textView_baseInfo, buttonParam);
            for (int i = 0; i < houseItemArray.size(); i++) {
                JSONObject houseItemObj = (JSONObject) houseItemArray.get(i);
                LinearLayout baseInfoLayout = new LinearLayout(this);
                baseInfoLayout.setOrientation(LinearLayout.VERTICAL);
                // The column header is added only once, before the first data row.
                if (i == 0) {
                    LinearLayout titleLine = new LinearLayout(this);
                    baseInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
                    TextView PropertyTypeTitle = new TextView(this);
                    TextView CountTitle = new TextView(this);
                    TextView UnitPriceTitle = new TextView(this);
                    TextView TotalPriceTitle = new TextView(this);
                    PropertyTypeTitle.setText("物业类型");
                    PropertyTypeTitle.setGravity(Gravity.CENTER);
                    PropertyTypeTitle.setTextColor(getResources().getColor(R.color.grey1));

                    CountTitle.setText("数量");
                    CountTitle.setGravity(Gravity.CENTER);
                    CountTitle.setTextColor(getResources().getColor(R.color.grey1));

                    UnitPriceTitle.setText("市场评估单价(元/㎡)");
                    UnitPriceTitle.setGravity(Gravity.CENTER);
                    UnitPriceTitle.setTextColor(getResources().getColor(R.color.grey1));

                    TotalPriceTitle.setText("市场评估总价(万元)");
                    TotalPriceTitle.setGravity(Gravity.CENTER);
                    TotalPriceTitle.setTextColor(getResources().getColor(R.color.grey1));

                    titleLine.addView(PropertyTypeTitle, itemParam);
                    titleLine.addView(CountTitle, itemParam);
                    titleLine.addView(UnitPriceTitle, itemParam);
                    titleLine.addView(TotalPriceTitle, itemParam);

                    View titleCutOff = new View(this);
                    titleCutOff.setBackgroundColor(getResources().getColor(R.color.grey2));
                    linearLayout.addView(titleLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                    linearLayout.addView(titleCutOff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }

                LinearLayout dateLine = new LinearLayout(this);
                TextView PropertyTypeText = new TextView(this);
                TextView CountText = new TextView(this);
                TextView PriceText = new TextView(this);
                TextView TotalPriceText = new TextView(this);

                PropertyTypeText.setText(houseItemObj.getString("PropertyTypeName"));
                PropertyTypeText.setGravity(Gravity.CENTER);
                PropertyTypeText.setTextColor(getResources().getColor(R.color.grey1));

                CountText.setText(houseItemObj.getString("Count"));
                CountText.setGravity(Gravity.CENTER);
                CountText.setTextColor(getResources().getColor(R.color.grey1));

                PriceText.setText(houseItemObj.getString("UnitPrice"));
                PriceText.setGravity(Gravity.CENTER);
                PriceText.setTextColor(getResources().getColor(R.color.grey1));

                TotalPriceText.setText(houseItemObj.getString("TotalPrice"));
                TotalPriceText.setGravity(Gravity.CENTER);
                TotalPriceText.setTextColor(getResources().getColor(R.color.grey1));

                dateLine.addView(PropertyTypeText, itemParam);
                dateLine.addView(CountText, itemParam);
                dateLine.addView(PriceText, itemParam);
                dateLine.addView(TotalPriceText, itemParam);

                //切割线
                View dateLineCutOff = new View(this);
                dateLineCutOff.setBackgroundColor(getResources().getColor(R.color.grey2));

                linearLayout.addView(dateLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                linearLayout.addView(dateLineCutOff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // The total row has four weighted cells. The label goes in the first, two empty
            // TextViews act as spacers, and the total goes in the fourth, so it lines up under the
            // total price column.
            LinearLayout totalLine = new LinearLayout(this);
            totalLine.setOrientation(LinearLayout.HORIZONTAL);
            TextView totalTitle = new TextView(this);
            TextView totalCount = new TextView(this);
            totalTitle.setText("合计");
            totalTitle.setGravity(Gravity.CENTER);
            totalTitle.setTextColor(getResources().getColor(R.color.grey1));

            // The total is the top-level TotalPrice of the history price. It is not summed from
            // the item rows.
            totalCount.setText(historicalPriceItem.get("TotalPrice").toString());
            totalCount.setGravity(Gravity.CENTER);
            totalCount.setTextColor(getResources().getColor(R.color.grey1));

            totalLine.addView(totalTitle, itemParam);
            totalLine.addView(new TextView(this), itemParam);
            totalLine.addView(new TextView(this), itemParam);
            totalLine.addView(totalCount, itemParam);

            //切割线
            View totalLineCutOff = new View(this);
            totalLineCutOff.setBackgroundColor(getResources().getColor(R.color.grey2));

            linearLayout.addView(totalLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(totalLineCutOff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Advanced entries are listed after base info. The section header is added before the first
     * entry that has a value.
     */
    private void initAditionalView(LinearLayout linearLayout, LinearLayout.LayoutParams itemParam, LinearLayout.LayoutParams buttonParam) {
        //加载完基本信息后--加载高级
        boolean headerAdded = false;
        for (Codens codens : codensAdditionanList) {
            if (codensAdditionanList.size() == 0)
                break;
            // Entries with a null value are skipped before the header check, so a list whose
            // values are all null adds no section at all.
            if (codens.getValue() == null)
                continue;

            if (!headerAdded) {
                headerAdded = true;
                TextView textView_baseInfo = new TextView(this);
                textView_baseInfo.setText("高级选项");
                textView_baseInfo.setBackgroundColor(getResources().getColor(R.color.grey));
                textView_baseInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                linearLayout.addView(textView_baseInfo, buttonParam);
            }

            String values = "";
            try {
                // For the Landscape and Others fields the value is cast to a JSON array and joined
                // with single spaces, so ["a","b"] shows as "a b". If the cast fails, the
                // exception is caught and values stays empty, so the row shows only the unit.
                if (codens.getFieldName().equals("Landscape") || codens.getFieldName().equals("Others")) {
                    JSONArray jsonArray = (JSONArray) codens.getValue();
                    if (jsonArray != null) {
                        values = StringUtil.join(jsonArray, " ");
                    }
                } else
                    values = codens.getValue().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The unit is appended directly with no space, so a value of 90 with the unit "㎡"
            // shows as "90㎡".
            String measure = "";
            if (codens.getUnit() != null && codens.getUnit().length() != 0) {
                measure = codens.getUnit();
            }
            LinearLayout linearLayout_aditionalInfo = new LinearLayout(this);
            View cutOffView = new View(this);
            cutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout_aditionalInfo.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView_aditionalInfoLiterals = new TextView(this);
            TextView textView_aditionalInfoJsonValue = new TextView(this);
            textView_aditionalInfoLiterals.setText(codens.getName());
            textView_aditionalInfoJsonValue.setText(values + measure);
            textView_aditionalInfoLiterals.setTextColor(getResources().getColor(R.color.grey1));
            textView_aditionalInfoJsonValue.setTextColor(getResources().getColor(R.color.grey1));
            textView_aditionalInfoJsonValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView_aditionalInfoLiterals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // These writes go to the shared itemParam and set the same 10-pixel margins already
            // used by every row.
            itemParam.leftMargin = 10;
            itemParam.rightMargin = 10;
            linearLayout_aditionalInfo.addView(textView_aditionalInfoLiterals, itemParam);
            linearLayout_aditionalInfo.addView(textView_aditionalInfoJsonValue, itemParam);
            linearLayout.addView(linearLayout_aditionalInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Always adds the section header, the address row and the district row. The community and
     * building rows appear only when UnitName is non-blank, the room row only when RoomName is
     * non-blank, and the property type row only when its name is non-blank. The base codens rows
     * follow after these.
     */
    private void initBaseInfoView(HistoryAssessDetailBean historyAssessDetailBean, LinearLayout linearLayout,
                                  LinearLayout.LayoutParams itemParam, LinearLayout.LayoutParams buttonParam) {
        TextView textView_baseInfo = new TextView(this);
        textView_baseInfo.setText("基本信息");
        textView_baseInfo.setBackgroundColor(getResources().getColor(R.color.grey));
        textView_baseInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linearLayout.addView(textView_baseInfo, buttonParam);

        TextView textView_address_literals = new TextView(this);
        TextView textView_addressInfo = new TextView(this);
        textView_address_literals.setText("地址");
        textView_addressInfo.setText(historyAssessDetailBean.getAddress());
        textView_addressInfo.setTextColor(getResources().getColor(R.color.grey1));
        textView_address_literals.setTextColor(getResources().getColor(R.color.grey1));
        textView_addressInfo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView_address_literals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        //切割线
        View cutOffView1 = new View(this);
        cutOffView1.setBackgroundColor(getResources().getColor(R.color.grey2));
        LinearLayout addressLine = new LinearLayout(this);
        addressLine.setOrientation(LinearLayout.HORIZONTAL);
        addressLine.addView(textView_address_literals, itemParam);
        addressLine.addView(textView_addressInfo, itemParam);

        linearLayout.addView(addressLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
        linearLayout.addView(cutOffView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        TextView textView_info_literals = new TextView(this);
        TextView textView_cityLiterals = new TextView(this);
        textView_info_literals.setText("所在区县");
        // Built from the names initCity resolved. initView calls initCity before this method, so
        // by this point the names are already filled or left empty.
        textView_cityLiterals.setText(provinceName + "-" + regionName + "-" + countyName);
        textView_info_literals.setTextColor(getResources().getColor(R.color.grey1));
        textView_cityLiterals.setTextColor(getResources().getColor(R.color.grey1));
        textView_cityLiterals.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView_info_literals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout cityLine = new LinearLayout(this);
        cityLine.setOrientation(LinearLayout.HORIZONTAL);
        cityLine.addView(textView_info_literals, itemParam);
        cityLine.addView(textView_cityLiterals, itemParam);
        //切割线
        View cutOffView2 = new View(this);
        cutOffView2.setBackgroundColor(getResources().getColor(R.color.grey2));

        linearLayout.addView(cityLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
        linearLayout.addView(cutOffView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // Both the community row and the building row depend on UnitName. The community row still
        // shows ProjectName, so a non-blank UnitName with an empty project name gives an empty
        // value cell.
        if (!StringUtil.isBlank(historyAssessDetailBean.getUnitName())) {
            TextView textView_Books_literals = new TextView(this);
            TextView textView_Books = new TextView(this);
            textView_Books_literals.setText("小区");
            textView_Books.setText(historyAssessDetailBean.getProjectName());
            textView_Books_literals.setTextColor(getResources().getColor(R.color.grey1));
            textView_Books.setTextColor(getResources().getColor(R.color.grey1));
            textView_Books_literals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView_Books.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout bookLine = new LinearLayout(this);
            bookLine.setOrientation(LinearLayout.HORIZONTAL);
            bookLine.addView(textView_Books_literals, itemParam);
            bookLine.addView(textView_Books, itemParam);
            //切割线
            View cutOffView3 = new View(this);
            cutOffView3.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout.addView(bookLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            TextView textView_building_literals = new TextView(this);
            TextView textView_building = new TextView(this);
            textView_building_literals.setText("楼栋");
            textView_building.setText(historyAssessDetailBean.getUnitName());
            textView_building_literals.setTextColor(getResources().getColor(R.color.grey1));
            textView_building.setTextColor(getResources().getColor(R.color.grey1));
            textView_building_literals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView_building.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout buildingLine = new LinearLayout(this);
            buildingLine.setOrientation(LinearLayout.HORIZONTAL);
            buildingLine.addView(textView_building_literals, itemParam);
            buildingLine.addView(textView_building, itemParam);
            //切割线
            View cutOffView4 = new View(this);
            cutOffView4.setBackgroundColor(getResources().getColor(R.color.grey2));

            linearLayout.addView(buildingLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        if (!StringUtil.isBlank(historyAssessDetailBean.getRoomName())) {
            TextView textView_rooms_literals = new TextView(this);
            TextView textView_rooms = new TextView(this);
            textView_rooms_literals.setText("室号");
            textView_rooms.setText(historyAssessDetailBean.getRoomName());
            textView_rooms_literals.setTextColor(getResources().getColor(R.color.grey1));
            textView_rooms.setTextColor(getResources().getColor(R.color.grey1));
            textView_rooms_literals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView_rooms.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout roomLine = new LinearLayout(this);
            roomLine.setOrientation(LinearLayout.HORIZONTAL);
            roomLine.addView(textView_rooms_literals, itemParam);
            roomLine.addView(textView_rooms, itemParam);
            //切割线
            View cutOffView5 = new View(this);
            cutOffView5.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout.addView(roomLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView5, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        if (!StringUtil.isBlank(historyAssessDetailBean.getPropertyTypeName())) {
            TextView PropertyTypeNameTitle = new TextView(this);
            TextView PropertyTypeNameText = new TextView(this);
            PropertyTypeNameTitle.setText("物业类型");
            PropertyTypeNameText.setText(historyAssessDetailBean.getPropertyTypeName());
            PropertyTypeNameTitle.setTextColor(getResources().getColor(R.color.grey1));
            PropertyTypeNameText.setTextColor(getResources().getColor(R.color.grey1));
            PropertyTypeNameTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            PropertyTypeNameText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout PropertyTypeNamenLine = new LinearLayout(this);
            PropertyTypeNamenLine.setOrientation(LinearLayout.HORIZONTAL);
            PropertyTypeNamenLine.addView(PropertyTypeNameTitle, itemParam);
            PropertyTypeNamenLine.addView(PropertyTypeNameText, itemParam);
            //切割线
            View PropertyTypeNamenCutOffView = new View(this);
            PropertyTypeNamenCutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout.addView(PropertyTypeNamenLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(PropertyTypeNamenCutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        // Entries with a null value are skipped. Every other entry becomes a label/value row in
        // list order.
        for (Codens codens : codenBaseInfoList) {
            if (codens.getValue() == null)
                continue;

            String values = "";

            // A RangeFloor value is a two-element array. Ends that print the same show once, so
            // [4,4] gives "4" while [3,5] gives "3-5". The ends are compared as printed text, so 4
            // and 4.0 count as different.
            if (codens.getDisplayType().equals("RangeFloor")) {
                JSONArray jsonArray = (JSONArray) codens.getValue();
                if (String.valueOf(jsonArray.get(0)).equals(String.valueOf(jsonArray.get(1)))) {
                    values = String.valueOf(jsonArray.get(0));
                } else {
                    values = jsonArray.get(0) + "-" + jsonArray.get(1);
                }
            } else {
                values = codens.getValue().toString();
            }
            LinearLayout linearLayout_baseInfo = new LinearLayout(this);
            linearLayout_baseInfo.setOrientation(LinearLayout.HORIZONTAL);
            String measure = "";
            if (codens.getUnit() != null && codens.getUnit().length() != 0) {
                measure = codens.getUnit();
            }
            TextView textView_baseInfoLiterals = new TextView(this);
            TextView textView_baseInfoJsonValue = new TextView(this);
            textView_baseInfoLiterals.setText(codens.getName());
            textView_baseInfoJsonValue.setText(values + measure);
            textView_baseInfoLiterals.setTextColor(getResources().getColor(R.color.grey1));
            textView_baseInfoJsonValue.setTextColor(getResources().getColor(R.color.grey1));
            textView_baseInfoJsonValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView_baseInfoLiterals.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            linearLayout_baseInfo.addView(textView_baseInfoLiterals, itemParam);
            linearLayout_baseInfo.addView(textView_baseInfoJsonValue, itemParam);
            //切割线
            View cutOffView = new View(this);
            cutOffView.setBackgroundColor(getResources().getColor(R.color.grey2));
            linearLayout.addView(linearLayout_baseInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            linearLayout.addView(cutOffView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }


    /**
     * Requests the record identified by ae's assessment id and only logs the response. ae must be
     * non-null before this is called. The last argument joins userName and Token with a colon, and
     * an empty string is used for any missing preference.
     */
    public void getInquiry() {
        String url = VISSConstants.EINZELBAND_DATA + ae.getData().getAssessmentId();
        new VissHttpGetRequest<HomeActivity>(this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String val) {
                Log.i("===", "inqu---" + val);
            }
        }).execute(url, sp.getString("DeviceId", ""),
                VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }


    /**
     * Collects only the permissions not yet granted. If any remain, it asks for them with request
     * code 1 and does not call the listener. If none remain, it calls onGranted synchronously. The
     * request code must match the check in onRequestPermissionsResult.
     */
    public static void requestRuntimePermission(Activity activity, String[] permissions,
                                                PermissionListener listener) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onGranted();
        }
    }

    /**
     * Handles the result of the request made with code 1. An empty grantResults array, which
     * Android delivers when the request is interrupted, does nothing. Any single denial returns
     * without a screenshot. Only when every permission is granted does it call shotScreen,
     * directly rather than through a listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            shotScreen();
        }
    }

    /**
     * Callback for requestRuntimePermission. onGranted is called only when every requested
     * permission is already held.
     */
    public interface PermissionListener {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    /**
     * Adapter over list_houseItem that binds each entry into the assess_item layout. The holder is
     * stored as the row view's tag so recycled rows skip repeated findViewById calls.
     */
    class AssessAdapter extends BaseAdapter {
        ViewHoder vHoder;

        @Override
        public int getCount() {
            return list_houseItem.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A freshly inflated view gets a new holder, whose constructor tags the view with it.
            // The getTag call that follows then returns that holder for both new and recycled
            // rows.
            if (view == null) {
                view = View.inflate(AssessActivity.this, R.layout.assess_item, null);
                vHoder = new ViewHoder(view);
            }

            vHoder = (ViewHoder) view.getTag();
            AssessHouseItem bean_assesshouseItem = list_houseItem.get(i);
            vHoder.tv_name.setText(bean_assesshouseItem.getPropertyTypeName());
            vHoder.tv_quantity.setText(bean_assesshouseItem.getCount());
            // The cast to int truncates toward zero, so a unit price of 12345.9 shows as "12345".
            vHoder.tv_unit.setText((int) bean_assesshouseItem.getUnitPrice() + "");
            vHoder.tv_total.setText(VissUtils.floatValue(bean_assesshouseItem.getTotalPrice() + ""));
            return view;
        }

        @Override
        public Object getItem(int i) {
            return list_houseItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Looks up the four text views once and registers itself as the view's tag. That tag is
         * what getView reads back for recycled rows.
         */
        class ViewHoder {
            TextView tv_quantity, tv_name, tv_unit, tv_total;

            public ViewHoder(View view) {
                tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                tv_total = (TextView) view.findViewById(R.id.tv_total);
                view.setTag(this);
            }
        }
    }

    /**
     * Same binding as AssessAdapter, using the same row layout, but backed by
     * list_propertyFreeItem and with its own holder class.
     */
    class FitmentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_propertyFreeItem.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(AssessActivity.this, R.layout.assess_item, null);
                vHoder = new ViewHoder(view);
            }
            vHoder = (ViewHoder) view.getTag();
            AssessPropertyFreeItem bean_propertyFreeItem = list_propertyFreeItem.get(i);
            vHoder.tv_name.setText(bean_propertyFreeItem.getPropertyTypeName());
            vHoder.tv_quantity.setText(bean_propertyFreeItem.getCount());
            // The same truncating int cast as in AssessAdapter applies to the unit price here.
            vHoder.tv_unit.setText((int) bean_propertyFreeItem.getUnitPrice() + "");
            vHoder.tv_total.setText(VissUtils.floatValue(bean_propertyFreeItem.getTotalPrice() + ""));
            return view;
        }

        @Override
        public Object getItem(int i) {
            return list_propertyFreeItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        ViewHoder vHoder;

        /**
         * Same lookups and self-tagging as AssessAdapter's holder. Because it is a separate class,
         * views tagged by one adapter cannot be cast to the other adapter's holder.
         */
        class ViewHoder {
            TextView tv_quantity, tv_name, tv_unit, tv_total;

            public ViewHoder(View view) {
                tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                tv_total = (TextView) view.findViewById(R.id.tv_total);
                view.setTag(this);
            }
        }
    }

}
