/*
 * Shows the stored result of one earlier price inquiry. init reads a history id and a property id
 * from the launching intent, and getData fetches that detail record. The callback saves the record
 * in historyAssessDetailBean, starts the product-list request in getProductId and builds the
 * screen in initView. initView fills the fixed price panels according to PriceResultType and
 * ShowRang, splits the codens entries into basic and advanced lists, then appends generated rows
 * to one vertical container in a fixed order: house results, other properties, basic info,
 * advanced options, decoration price. onClick closes the screen, saves a screenshot, opens a help
 * popup whose text follows the same price type, or passes the saved record to other screens; the
 * report and quick-advisor actions do nothing until the record has arrived. Both requests send the
 * device id, app version and a userName:Token pair read from the set preferences.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.constant.PopWindowTitleContent;
import com.torretro.vissapp.enums.PriceResultTypeEnum;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.Codens;
import com.torretro.vissapp.javabean.GetProductListBean;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.HistoryAssessDetailBean;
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
 * Every click target registers the activity itself, so all taps arrive in the single onClick
 * below; apart from the fixed price panels in the layout, the rows on this screen are built in
 * code.
 */
public class SystemInquiryHistoryDetailsActivity extends BaseActivity{
    private ImageView iv_help, iv_screen,mImageView_Return;
    private TextView mTextView_Return;
    /**
     * Place names resolved from the record's codes by initCity; they stay empty strings until then
     * and are joined with dashes in the district row of the basic-info section.
     */
    private String provinceName = "", regionName = "", countyName = "";
    private LinearLayout mLinearLayout_inquiry_sheet, mLinearLayout_report;
    private TextView mTextView_shortCut;
    /**
     * Codens entries whose DisplayName is exactly up, shown in the basic-info section; initView
     * appends to this list and nothing clears it.
     */
    private final List<Codens> codenBaseInfoList = new ArrayList<>();
    /**
     * Every codens entry whose DisplayName is not up, shown under the advanced-options header.
     */
    private final List<Codens> codensAdditionanList = new ArrayList<>();
    /**
     * Detail record from the last successful response; null until then, which the report and
     * shortcut branches of onClick check before using it.
     */
    private HistoryAssessDetailBean historyAssessDetailBean = null;
    /**
     * Product catalogue from the second request; its callback appends to this list and then scans
     * the whole list.
     */
    private final List<GetProductListBeanData> mList = new ArrayList<>();
    private LinearLayout mLinearLayout_Items;
    /**
     * Fixed price views from the layout; initView writes prices, ranges and titles into them, and
     * which ones end up visible depends on the price type.
     */
    private TextView tv_only_total_price, tv_only_single_price,
            tv_total_price,tv_single_price, tv_mortage_sinlge_price, tv_mortgage_total_price,
            tv_total_title_price, tv_unit_title_price, tv_other_title,mTv_base_price,
            mAssessmentTime,mTvPriceDescription;
    /**
     * Single price panel used by the market-only and mortgage-only cases; the paired market and
     * mortgage panels are the alternative, and initView shows one arrangement or the other.
     */
    private LinearLayout mLinearLayout_Only_Market;
    /**
     * Whether the decoration detail rows are expanded; it starts false so those rows begin hidden,
     * and each tap on the decoration header flips it.
     */
    private boolean isShow = false;
    /**
     * Preferences file named set, opened in init; it supplies DeviceId, userName and Token for
     * both requests, so it must be assigned before getData runs.
     */
    private SharedPreferences sp;
    /**
     * Id of the last product whose property id matches the record and whose product type is 2; it
     * stays 0 if none matches.
     */
    private long reportId;
    /**
     * Same lookup for product type 0, kept as a string; it stays empty if none matches.
     */
    private String shortcutId = "";
    private LinearLayout mLinearLayout_Market, mLinearLayout_Mortage,mLinearLayoutPriceDescription;

    PriceResultTypeEnum priceResultTypeEnum = null;

    @SuppressLint("HandlerLeak")
    @Override
    public void init() {
        // The layout must be set before the findViewById calls below, otherwise they find nothing
        // and return null.
        setContentView(R.layout.activity_system_inquiry_history_details);
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        mTextView_Return = (TextView) findViewById(R.id.tv_history_return);
        mImageView_Return = (ImageView) findViewById(R.id.iv_history_return);
        mLinearLayout_inquiry_sheet = (LinearLayout) findViewById(R.id.linearlayout_history__sheet);
        mLinearLayout_report = (LinearLayout) findViewById(R.id.linearlayout_history_report);
        mTextView_shortCut = (TextView) findViewById(R.id.tv_history_shortcut);
        tv_total_title_price = (TextView) findViewById(R.id.tv_total_title_price);
        tv_unit_title_price = (TextView) findViewById(R.id.tv_unit_title_price);
        tv_total_price = (TextView) findViewById(R.id.tv_history_total_price);
        tv_single_price = (TextView) findViewById(R.id.tv_history_single_price);
        tv_mortage_sinlge_price = (TextView) findViewById(R.id.tv_history_mortage_single_price);
        tv_mortgage_total_price = (TextView) findViewById(R.id.tv_history_mortage_total_price);
        tv_other_title = (TextView) findViewById(R.id.tv_hitory_other_title);
        mTv_base_price = (TextView) findViewById(R.id.tv_base_price);
        mAssessmentTime= (TextView) findViewById(R.id.tv_assessment_time);
        mTvPriceDescription = (TextView) findViewById(R.id.tv_price_description);
        mLinearLayoutPriceDescription = (LinearLayout) findViewById(R.id.ll_price_description);
        mLinearLayout_Market = (LinearLayout) findViewById(R.id.linearlayout_history_market);
        mLinearLayout_Mortage = (LinearLayout) findViewById(R.id.linearlayout_history_mortage);
        mLinearLayout_Only_Market = (LinearLayout) findViewById(R.id.linearlayout_history_only_market);
        mLinearLayout_Items = (LinearLayout) findViewById(R.id.linearlayout_history_items);
        tv_only_total_price = (TextView) findViewById(R.id.tv_history_only_total_price);
        tv_only_single_price = (TextView) findViewById(R.id.tv_history_only_single_price);
        iv_screen = (ImageView) findViewById(R.id.iv_history_screen);
        iv_help = (ImageView) findViewById(R.id.iv_history_help);

        // Each listener is the activity itself, so onClick tells the views apart by id.
        mLinearLayout_inquiry_sheet.setOnClickListener(this);
        mLinearLayout_report.setOnClickListener(this);
        mTextView_shortCut.setOnClickListener(this);
        mTextView_Return.setOnClickListener(this);
        mImageView_Return.setOnClickListener(this);
        iv_screen.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing id extra comes back as null and is concatenated as the text null.
        String id = intent.getStringExtra("id");
        // A missing propertyId falls back to 92. For example, history id 7 with no propertyId
        // extra gives INQUIRY_PAGE followed by 92&historyId=7.
        String propertyId = String.valueOf(intent.getIntExtra("propertyId", 92));
        // The request starts before any record exists, so the fixed panels show their layout
        // defaults until the callback fills them.
        getData(VISSConstants.INQUIRY_PAGE + propertyId + "&historyId=" + id);
    }

    /**
     * Turns the province, region and county codes into names with the same lookup, in that order.
     * initBaseInfoView reads the three fields, so this must run before it; initView makes that
     * call first.
     */
    private void initCity(HistoryAssessDetailBean historyAssessDetailBean) {
        provinceName = ProvinceCityRegionUtils.fromCodeGetAddress(this, historyAssessDetailBean.getProvinceCode());
        regionName = ProvinceCityRegionUtils.fromCodeGetAddress(this, historyAssessDetailBean.getRegionCode());
        countyName = ProvinceCityRegionUtils.fromCodeGetAddress(this, historyAssessDetailBean.getCountyCode());
    }

    /**
     * Fetches one history record. With no network it only shows a toast, which leaves the screen
     * on layout defaults and historyAssessDetailBean null.
     */
    private void getData(String url) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this,"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
            return;
        }

        HttpListener httpLinear = new HttpListener() {
            @Override
            public void onHttpListener(String result) {

                Log.d("===", "result-->" + result);
                // The reply is an envelope with State, Message and Data. Any non-zero State shows
                // Message as a toast and returns, so no record is stored and no view is built.
                JSONObject resultObj = JSONObject.parseObject(result);
                if (resultObj.getIntValue("State") != 0) {
                    Toast.makeText(SystemInquiryHistoryDetailsActivity.this, resultObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                String returnJson = resultObj.getString("Data");


                //历史报价数据
                HistoryAssessDetailBean bean = JSONObject.parseObject(returnJson, HistoryAssessDetailBean.class);
                // The field is assigned before getProductId and initView run. The product-list
                // callback compares against its property id, and initBaseInfoView reads the field
                // rather than its bean argument.
                historyAssessDetailBean = bean;

                // The product-list request starts only once a detail record exists; its callback
                // fires later and only fills mList, reportId and shortcutId.
                getProductId();
                initView(bean);
            }
        };

        VissHttpGetRequest<HomeActivity> request =
                new VissHttpGetRequest<HomeActivity>(SystemInquiryHistoryDetailsActivity.this, HomeActivity.class, httpLinear);
        // Arguments are the URL, device id, app version and a userName:Token string. Missing
        // preferences become empty strings, so a user u1 with no stored token sends u1: as the
        // last argument.
        request.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_history_return:
            case R.id.iv_history_return:
                finish();
                break;
            // Draws the whole window decor view into a new bitmap of the same pixel size. RGB_565
            // uses two bytes per pixel and has no alpha, so a 1080x1920 window takes about 4 MB.
            // The toast shows whatever path string saveBitmap returns.
            case R.id.iv_history_screen: {
                //截取当前屏幕
                View view = getWindow().getDecorView();
                Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                Canvas cas = new Canvas(bmp);
                view.draw(cas);
                Toast.makeText(this, "图片已保存到 " + BitmapTools.saveBitmap(bmp), Toast.LENGTH_SHORT).show();
            }
            break;
            // Opens the inquiry form and prefills only what the record has: AssessmentId from
            // HistoryPrice as Id, a non-empty address as ProjectName, and a positive property id
            // as the string extra propertyType. With no record yet, the form starts with no
            // extras.
            case R.id.linearlayout_history__sheet: {
                Intent intent = new Intent(this,IssueInquiryActivity.class);
                if (historyAssessDetailBean!=null){
                    if (historyAssessDetailBean.getHistoryPrice()!=null){
                        intent.putExtra("Id",historyAssessDetailBean.getHistoryPrice().getString("AssessmentId"));
                    }
                    if (!TextUtils.isEmpty(historyAssessDetailBean.getAddress())){
                        intent.putExtra("ProjectName",historyAssessDetailBean.getAddress());
                    }
                    if (historyAssessDetailBean.getPropertyID()>0){
                        intent.putExtra("propertyType", String.valueOf(historyAssessDetailBean.getPropertyID()));
                    }
                }
                startActivity(intent);
            }
            break;
            case R.id.linearlayout_history_report: {
                if (historyAssessDetailBean == null) {
                    break;
                }
                Intent intent = new Intent(this,AppraiserServiceActivity.class);
                Bundle bundle = new Bundle();
                TwistModel twistModel = new TwistModel();
                // The receiver gets the enum's ordinal, so reordering TwistEnum changes the number
                // sent for every reason. This branch and the next do nothing until the detail
                // response has arrived.
                twistModel.setTwistReason(TwistEnum.SystemInquiryResultToReport.ordinal());
                twistModel.setPropertyType(historyAssessDetailBean.getPropertyID());
                twistModel.setHistoryAssessDetailBean(historyAssessDetailBean);
                twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.getProductCode());
                // Bundle.putSerializable takes TwistModel as a Serializable, and its fields, the
                // whole record included, are serialized with it when the intent is sent.
                bundle.putSerializable("twistModel",twistModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            // Same hand-off as the report branch, but with the quick-advisor reason and the
            // QUICK_RETURN_PRICE product code.
            case R.id.tv_history_shortcut:{
                if (historyAssessDetailBean == null) {
                    break;
                }
                Intent intent = new Intent(this,AppraiserServiceActivity.class);
                Bundle bundle = new Bundle();
                TwistModel twistModel = new TwistModel();
                twistModel.setTwistReason(TwistEnum.SystemInquiryResultToQuickAdvisor.ordinal());
                twistModel.setPropertyType(historyAssessDetailBean.getPropertyID());
                twistModel.setHistoryAssessDetailBean(historyAssessDetailBean);
                twistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
                bundle.putSerializable("twistModel",twistModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.iv_history_help:{
                showHelpPopWindow();
            }
            break;
        }

    }

    /**
     * Builds a centered help popup whose two message blocks follow the record's price type. Type 0
     * without a range shows only the market text; 0 with a range adds the range explanation; 2
     * shows market and mortgage text; 3 shows only mortgage text. Any other value leaves both
     * views as the layout sets them.
     */
    private void showHelpPopWindow() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popwindow_help, null);
        final TextView tv_market_message = (TextView) layout.findViewById(R.id.tv_market_message);
        final TextView tv_mortage_message = (TextView) layout.findViewById(R.id.tv_mortage_message);
        try {
            // A missing record or a missing HistoryPrice throws here, and so does a missing
            // ShowRang, because getBoolean returns a Boolean that is unboxed. The catch lets the
            // popup still open with the layout's default texts.
            int priceResultType = historyAssessDetailBean.getHistoryPrice().getIntValue("PriceResultType");
            boolean showRang = historyAssessDetailBean.getHistoryPrice().getBoolean("ShowRang");
            if (priceResultType == 0 && !showRang) {//市场评估，不显示范围
                tv_market_message.setVisibility(View.VISIBLE);
                tv_mortage_message.setVisibility(View.GONE);
                tv_market_message.setText(genMessage(PopWindowTitleContent.MARKET_TITLE, PopWindowTitleContent.MARKET_CONTENT));
            }

            // The two type-0 cases differ only in ShowRang; with a range, the second block
            // explains the range section instead of mortgage.
            if (priceResultType == 0 && showRang) { //显示安全范围
                tv_market_message.setVisibility(View.VISIBLE);
                tv_mortage_message.setVisibility(View.VISIBLE);
                tv_mortage_message.setText(genMessage(PopWindowTitleContent.MARKET_SECTION_TITLE, PopWindowTitleContent.MARKET_SECTION_CONTENT));
                tv_market_message.setText(genMessage(PopWindowTitleContent.MARKET_TITLE, PopWindowTitleContent.MARKET_CONTENT));
            }

            if (priceResultType == 2) {//市场评估和抵押评估
                tv_market_message.setVisibility(View.VISIBLE);
                tv_mortage_message.setVisibility(View.VISIBLE);
                tv_mortage_message.setText(genMessage(PopWindowTitleContent.MORTGAGE_TITLE, PopWindowTitleContent.MORTGAGE_CONTENT));
                tv_market_message.setText(genMessage(PopWindowTitleContent.MARKET_TITLE, PopWindowTitleContent.MARKET_CONTENT));
            }

            // Mortgage-only hides the market block, so only the lower message is shown.
            if (priceResultType == 3) {
                tv_mortage_message.setVisibility(View.VISIBLE);
                tv_market_message.setVisibility(View.GONE);
                tv_mortage_message.setText(genMessage(PopWindowTitleContent.MORTGAGE_TITLE, PopWindowTitleContent.MORTGAGE_CONTENT));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        // The popup is three quarters of the screen width and three tenths of its height, using
        // integer division after the multiply; 1080x1920 gives 810x576.
        int popWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        int popHeight = getResources().getDisplayMetrics().heightPixels * 3 / 10;
        final PopupWindow pop = new PopupWindow(layout, popWidth, popHeight);
        pop.setFocusable(true);
        // The int 0xffffff has a zero alpha byte, so this background drawable is fully
        // transparent.
        pop.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // setting window alpha
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity while the popup is up. The dismiss
        // listener below restores 1, so full opacity returns however the popup closes.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop.setOutsideTouchable(false);
        // The confirm button only dismisses; restoring the window alpha is left to the dismiss
        // listener so that it runs on every close path.
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // setting onDismiss listener
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Bolds every occurrence of title inside content and returns the styled text. title is
     * compiled as a regular expression, so characters such as dots or parentheses in it act as
     * regex syntax rather than literal text. For example, content AxA with title A gets bold spans
     * over [0,1) and [2,3); if nothing matches, content comes back unstyled.
     */
    private SpannableString genMessage(String title, String content) {
        SpannableString msp = new SpannableString(content);
        Pattern p = Pattern.compile(title);
        Matcher m = p.matcher(msp);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text later inserted at either
            // edge of a match.
            msp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    /**
     * Second request, started from the detail callback: loads the product catalogue and picks the
     * products tied to the record's property id.
     */
    private void getProductId() {
        if (!VissUtils.isNetworkConnected(SystemInquiryHistoryDetailsActivity.this)) {
            Toast.makeText(SystemInquiryHistoryDetailsActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.d("===", "result-->" + result);
                JSONObject json = JSONObject.parseObject(result);
                int state = json.getIntValue("State");

                if (state == 0) {
                    // Unlike getData, this parses the whole reply, not only Data, into
                    // GetProductListBean.
                    GetProductListBean productListBean = JSONObject.parseObject(result, GetProductListBean.class);
                    mList.addAll(productListBean.getData());
                    // The scan covers everything in mList, and a later match overwrites an earlier
                    // one. Items (property 92, type 0, id 5) then (92, type 0, id 8) leave
                    // shortcutId as 8.
                    for (GetProductListBeanData data : mList) {
                        // historyAssessDetailBean is read when this reply arrives; getData
                        // assigned it before starting this request.
                        if (data.getPropertyId() == historyAssessDetailBean.getPropertyID() && data.getProductType() == 0) {
                            shortcutId = String.valueOf(data.getId());
                        }
                        if (data.getPropertyId() == historyAssessDetailBean.getPropertyID()
                                && data.getProductType() == 2) {
                            reportId = data.getId();
                        }
                    }


                } else {
                    // A non-zero State only shows the server message; reportId and shortcutId keep
                    // their defaults.
                    String msg = json.getString("Message");
                    Toast.makeText(SystemInquiryHistoryDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Built without an activity context, unlike the detail request, but it sends the same
        // device, version and credential arguments.
        VissHttpGetRequest<SystemInquiryHistoryDetailsActivity> getProductIdRquest =
                new VissHttpGetRequest<SystemInquiryHistoryDetailsActivity>(httpListener);
        getProductIdRquest.execute(VISSConstants.GETPRODUCTLIST, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Fills the fixed panels from HistoryPrice, then builds all generated rows into one new
     * vertical container and attaches it once at the end, so none of those rows appears until
     * every section is built.
     */
    private void initView(HistoryAssessDetailBean bean) {

        initCity(bean);

        // HistoryPrice is required: if it is null, the next call throws and nothing is built.
        JSONObject petInquiryPrice = bean.getHistoryPrice();

        // The description panel is only ever made visible here, so an empty or missing
        // PriceDescription leaves it as the layout defines it.
        if (!TextUtils.isEmpty(petInquiryPrice.getString("PriceDescription"))){
            mLinearLayoutPriceDescription.setVisibility(View.VISIBLE);
            mTvPriceDescription.setText(petInquiryPrice.getString("PriceDescription"));
        }

        // Raw codens array, split into the two Codens lists further down.
        JSONArray codens = bean.getCodens();

        LinearLayout.LayoutParams linearLayoutParams, linearLayoutParams2;
        LinearLayout ll_items = new LinearLayout(this);
        ll_items.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives every child added with these params an equal share of its
        // row, so four columns get a quarter each. All those children share this one object, so
        // any later change to it, such as the margins set again in initAditionalView, applies to
        // all of them.
        linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Full-width params with a fixed dimen height, used for the grey section headers.
        linearLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_height_dp25));


        // These margins are raw pixels, not dp, so their visual size varies with screen density.
        linearLayoutParams.leftMargin = 10;
        linearLayoutParams.rightMargin = 10;
        linearLayoutParams2.leftMargin = 10;

        // Defaults used when the try block below stops early: type 0, no range and all proportions
        // 0. Together they select the market-only branch.
        int ValuationCategory = 0;
        float priceLowProportion = 0,priceHighProportion = 0,totalPriceLowProportion = 0,totalPriceHighProportion = 0;
        boolean showRang = false;
        // Steps run in order, and the first failure skips the rest. If PriceLowProportion is
        // missing, getFloat returns null and unboxing throws, so TotalPrice, UnitPrice,
        // PriceResultType, BasicPrice and ShowRang are never read. The market-only branch then
        // runs and still copies TotalPrice and UnitPrice into its own panel.
        try {
            // AssessmentTime must match yyyy-MM-dd HH:mm:ss; when the helper returns null, the
            // value-date line keeps its layout text.
            Date date = VissUtils.stringToDate(petInquiryPrice.getString("AssessmentTime"),"yyyy-MM-dd HH:mm:ss");
            if (date !=null){
                mAssessmentTime.setText("价值时点："+VissUtils.dateToString(date,"yyyy年MM月dd日"));
            }
            priceLowProportion = petInquiryPrice.getFloat("PriceLowProportion");
            priceHighProportion = petInquiryPrice.getFloat("PriceHighProportion");
            totalPriceLowProportion = petInquiryPrice.getFloat("TotalPriceLowProportion");
            totalPriceHighProportion = petInquiryPrice.getFloat("TotalPriceHighProportion");
            tv_total_price.setText(petInquiryPrice.getString("TotalPrice"));
            tv_single_price.setText(petInquiryPrice.getString("UnitPrice"));
            ValuationCategory = petInquiryPrice.getIntValue("PriceResultType");
            // BasicPrice is joined to the unit text by string concatenation, so 12000.5 shows as
            // 12000.5(元/平方米).
            mTv_base_price.setText("基准价: "+String.valueOf(petInquiryPrice.getFloat("BasicPrice")+"(元/平方米)"));
            showRang = petInquiryPrice.getBoolean("ShowRang");

        } catch (Exception e) {
            e.printStackTrace();
        }

        //只显示市场评估
        if (ValuationCategory == 0 && !showRang) {
            mLinearLayout_Only_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Market.setVisibility(View.GONE);
            mLinearLayout_Mortage.setVisibility(View.GONE);
            tv_total_title_price.setText("市场评估总价(万元)");
            tv_unit_title_price.setText("评估单价(元/㎡):");
            tv_only_total_price.setText(petInquiryPrice.getString("TotalPrice"));
            tv_only_single_price.setText(petInquiryPrice.getString("UnitPrice"));
        }

        //显示安全总价范围
        if (ValuationCategory == 0 && showRang) {
            mLinearLayout_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Mortage.setVisibility(View.VISIBLE);
            mLinearLayout_Only_Market.setVisibility(View.GONE);
            tv_other_title.setText("安全总价范围(万元)");

            //默认PriceLowProportion和PriceHighProportion,TotalPriceLowProportion和TotalPriceHighProportion都是0
            if (priceLowProportion != 0 && priceHighProportion != 0) {
                String price = (priceLowProportion == priceHighProportion) ? String.valueOf(priceHighProportion)
                        : String.valueOf(priceLowProportion) + "-" + String.valueOf(priceHighProportion);
                tv_mortage_sinlge_price.setText(price);
            }
            if (totalPriceLowProportion != 0 && totalPriceHighProportion != 0) {
                String price = (totalPriceLowProportion == totalPriceHighProportion) ? String.valueOf(totalPriceHighProportion)
                        : String.valueOf(totalPriceLowProportion) + "-" + String.valueOf(totalPriceHighProportion);
                tv_mortgage_total_price.setText(price);
            }

        }

        //显示市场评估和抵押评估
        if (ValuationCategory == 2) {
            mLinearLayout_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Mortage.setVisibility(View.VISIBLE);
            mLinearLayout_Only_Market.setVisibility(View.GONE);
            tv_other_title.setText("抵押评估总价(万元)");

            if (priceLowProportion != 0 && priceHighProportion != 0) {
                String price = (priceLowProportion == priceHighProportion) ? String.valueOf(priceHighProportion)
                        : String.valueOf(priceLowProportion) + "-" + String.valueOf(priceHighProportion);
                tv_mortage_sinlge_price.setText(price);
            }
            if (totalPriceLowProportion != 0 && totalPriceHighProportion != 0) {
                String price = (totalPriceLowProportion == totalPriceHighProportion) ? String.valueOf(totalPriceHighProportion)
                        : String.valueOf(totalPriceLowProportion) + "-" + String.valueOf(totalPriceHighProportion);
                tv_mortgage_total_price.setText(price);
            }

        }

        //显示3-抵押评估
        if (ValuationCategory == 3) {
            mLinearLayout_Only_Market.setVisibility(View.VISIBLE);
            mLinearLayout_Market.setVisibility(View.GONE);
            mLinearLayout_Mortage.setVisibility(View.GONE);
            tv_total_title_price.setText("抵押评估总价(万元)");
            tv_unit_title_price.setText("评估单价(元/㎡)");
            if (priceLowProportion != 0 && priceHighProportion != 0) {
                String price = (priceLowProportion == priceHighProportion) ? String.valueOf(priceHighProportion)
                        : String.valueOf(priceLowProportion) + "-" + String.valueOf(priceHighProportion);
                tv_only_single_price.setText(price);
            }
            if (totalPriceLowProportion != 0 && totalPriceHighProportion != 0) {
                String price = (totalPriceLowProportion == totalPriceHighProportion) ? String.valueOf(totalPriceHighProportion)
                        : String.valueOf(totalPriceLowProportion) + "-" + String.valueOf(totalPriceHighProportion);
                tv_only_total_price.setText(price);
            }
        }

        for (int i = 0; i < codens.size(); i++) {
            // Each entry is re-serialized and parsed into Codens. A DisplayName exactly equal to
            // up goes to the basic list, and anything else goes to the advanced list.
            Codens codens1 = JSONObject.parseObject(codens.getJSONObject(i).toString(), Codens.class);
            if (codens1.getDisplayName().equals("up")) {
                codenBaseInfoList.add(codens1);
            } else {
                codensAdditionanList.add(codens1);
            }
        }


        // The call order fixes the on-screen order of the sections. The codens split above must
        // happen before the base-info and advanced builders, which read those lists.
        initHistoryPrice(ll_items, linearLayoutParams, linearLayoutParams2, petInquiryPrice);
        initOtherPropertyView(ll_items, linearLayoutParams, linearLayoutParams2, petInquiryPrice);
        initBaseInfoView(bean, ll_items, linearLayoutParams, linearLayoutParams2);

        initAditionalView(ll_items, linearLayoutParams, linearLayoutParams2);

        initDecorationPrice(ll_items, linearLayoutParams, petInquiryPrice);

        // The container is attached once, after every builder has added its rows.
        mLinearLayout_Items.addView(ll_items);

    }

    /**
     * Builds the per-house result table, but only when HouseItem has at least two entries; with
     * one or none, nothing is added. The table is a grey header, a column-title row, one
     * four-column row per item and a total row, each row followed by a 1-pixel divider.
     */
    private void initHistoryPrice(LinearLayout ll_items, LinearLayout.LayoutParams linearLayoutParams,
                                  LinearLayout.LayoutParams linearLayoutParams2,
                                  JSONObject petInquiryPrice) {
        //1、初始化评估结果
        JSONArray petHouseItem = petInquiryPrice.getJSONArray("HouseItem");
        if (petHouseItem.size() > 1) {
            TextView tv_resultPrice = new TextView(this);
            tv_resultPrice.setText("评估结果");
            tv_resultPrice.setBackgroundColor(getResources().getColor(R.color.grey));
            tv_resultPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ll_items.addView(tv_resultPrice, linearLayoutParams2);

            for (int i = 0; i < petHouseItem.size(); i++) {
                JSONObject object = (JSONObject) petHouseItem.get(i);
                LinearLayout ll_resultPrice = new LinearLayout(this);
                ll_resultPrice.setOrientation(LinearLayout.VERTICAL);
                // The title row is emitted on the first pass of the loop so that it sits directly
                // under the header and above the first item.
                if (i == 0) {
                    LinearLayout ll_detail_title = new LinearLayout(this);
                    ll_resultPrice.setOrientation(LinearLayout.HORIZONTAL);
                    TextView tv_resultPrice_type_title = new TextView(this);
                    TextView tv_resultPrice_number_title = new TextView(this);
                    TextView tv_resultPrice_unitPrice_title = new TextView(this);
                    TextView tv_resultPrice_totalPrice_title = new TextView(this);
                    tv_resultPrice_type_title.setText("物业类型");
                    tv_resultPrice_type_title.setGravity(Gravity.CENTER);
                    tv_resultPrice_type_title.setTextColor(getResources().getColor(R.color.grey1));
                    tv_resultPrice_number_title.setText("数量");
                    tv_resultPrice_number_title.setGravity(Gravity.CENTER);
                    tv_resultPrice_number_title.setTextColor(getResources().getColor(R.color.grey1));
                    tv_resultPrice_unitPrice_title.setText("市场评估单价(元/㎡)");
                    tv_resultPrice_unitPrice_title.setGravity(Gravity.CENTER);
                    tv_resultPrice_unitPrice_title.setTextColor(getResources().getColor(R.color.grey1));
                    tv_resultPrice_totalPrice_title.setText("市场评估总价(万元)");
                    tv_resultPrice_totalPrice_title.setGravity(Gravity.CENTER);
                    tv_resultPrice_totalPrice_title.setTextColor(getResources().getColor(R.color.grey1));

                    ll_detail_title.addView(tv_resultPrice_type_title, linearLayoutParams);
                    ll_detail_title.addView(tv_resultPrice_number_title, linearLayoutParams);
                    ll_detail_title.addView(tv_resultPrice_unitPrice_title, linearLayoutParams);
                    ll_detail_title.addView(tv_resultPrice_totalPrice_title, linearLayoutParams);

                    View view_title = new View(this);
                    view_title.setBackgroundColor(getResources().getColor(R.color.grey2));

                    ll_items.addView(ll_detail_title, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                    ll_items.addView(view_title, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }

                // One four-column row per item: property type, count, unit price and total price,
                // centered in equal-width cells.
                LinearLayout ll_resultPrice_detail = new LinearLayout(this);
                TextView tv_resultPrice_type = new TextView(this);
                TextView tv_resultPrice_number = new TextView(this);
                TextView tv_resultPrice_unitPrice = new TextView(this);
                TextView tv_resultPrice_totalPrice = new TextView(this);

                tv_resultPrice_type.setText(object.getString("PropertyTypeName"));
                tv_resultPrice_type.setGravity(Gravity.CENTER);
                tv_resultPrice_type.setTextColor(getResources().getColor(R.color.grey1));
                tv_resultPrice_number.setText(object.getString("Count"));
                tv_resultPrice_number.setGravity(Gravity.CENTER);
                tv_resultPrice_number.setTextColor(getResources().getColor(R.color.grey1));
                tv_resultPrice_unitPrice.setText(object.getString("UnitPrice"));
                tv_resultPrice_unitPrice.setGravity(Gravity.CENTER);
                tv_resultPrice_unitPrice.setTextColor(getResources().getColor(R.color.grey1));
                tv_resultPrice_totalPrice.setText(object.getString("TotalPrice"));
                tv_resultPrice_totalPrice.setGravity(Gravity.CENTER);
                tv_resultPrice_totalPrice.setTextColor(getResources().getColor(R.color.grey1));

                ll_resultPrice_detail.addView(tv_resultPrice_type, linearLayoutParams);
                ll_resultPrice_detail.addView(tv_resultPrice_number, linearLayoutParams);
                ll_resultPrice_detail.addView(tv_resultPrice_unitPrice, linearLayoutParams);
                ll_resultPrice_detail.addView(tv_resultPrice_totalPrice, linearLayoutParams);

                View view_house_detail = new View(this);
                view_house_detail.setBackgroundColor(getResources().getColor(R.color.grey2));

                ll_items.addView(ll_resultPrice_detail, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                ll_items.addView(view_house_detail, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            // Total row: the label sits in the first column and the record's TotalPrice in the
            // fourth. Empty TextViews fill the middle two so the value lines up under the
            // total-price column. TotalPrice must be present here, since toString is called on it.
            LinearLayout ll_resultPrice_sum = new LinearLayout(this);
            ll_resultPrice_sum.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_resultPrice_sum_one = new TextView(this);
            TextView tv_resultPrice_sum_two = new TextView(this);

            tv_resultPrice_sum_one.setText("合计");
            tv_resultPrice_sum_one.setGravity(Gravity.CENTER);
            tv_resultPrice_sum_one.setTextColor(getResources().getColor(R.color.grey1));
            tv_resultPrice_sum_two.setText(petInquiryPrice.get("TotalPrice").toString());
            tv_resultPrice_sum_two.setGravity(Gravity.CENTER);
            tv_resultPrice_sum_two.setTextColor(getResources().getColor(R.color.grey1));

            ll_resultPrice_sum.addView(tv_resultPrice_sum_one, linearLayoutParams);
            ll_resultPrice_sum.addView(new TextView(this), linearLayoutParams);
            ll_resultPrice_sum.addView(new TextView(this), linearLayoutParams);
            ll_resultPrice_sum.addView(tv_resultPrice_sum_two, linearLayoutParams);

            View view_sum = new View(this);
            view_sum.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_resultPrice_sum, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_sum, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Lists the other properties. One entry is shown as four label/value rows: type, count, unit
     * price and total price. Two or more entries use the same four-column table as the house
     * results, without a total row. An empty array adds nothing, not even the header.
     */
    private void initOtherPropertyView(LinearLayout ll_items, LinearLayout.LayoutParams linearLayoutParams,
                                       LinearLayout.LayoutParams linearLayoutParams2,
                                       JSONObject petInquiryPrice) {
        //2、其他物业
        JSONArray petPropertyFreeItem = petInquiryPrice.getJSONArray("PropertyFreeItem");
        if (petPropertyFreeItem.size() > 0) {
            TextView tv_other_property = new TextView(this);
            tv_other_property.setText("其他物业");
            tv_other_property.setBackgroundColor(getResources().getColor(R.color.grey));
            tv_other_property.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ll_items.addView(tv_other_property, linearLayoutParams2);
            if (petPropertyFreeItem.size() == 1) {
                JSONObject otherProperty = (JSONObject) petPropertyFreeItem.get(0);
                String content_type = otherProperty.getString("PropertyTypeName");
                TextView tv_other_house_type = new TextView(this);
                TextView tv_other_house_number = new TextView(this);
                TextView tv_other_house_unitPrice = new TextView(this);
                TextView tv_other_house_totalPrice = new TextView(this);

                tv_other_house_type.setText("物业类型");
                tv_other_house_type.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv_other_house_type.setTextColor(getResources().getColor(R.color.grey1));
                tv_other_house_number.setText("数量");
                tv_other_house_number.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv_other_house_number.setTextColor(getResources().getColor(R.color.grey1));
                tv_other_house_unitPrice.setText("市场评估单价(元/㎡)");
                tv_other_house_unitPrice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv_other_house_unitPrice.setTextColor(getResources().getColor(R.color.grey1));
                tv_other_house_totalPrice.setText("市场评估总价(万元)");
                tv_other_house_totalPrice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv_other_house_totalPrice.setTextColor(getResources().getColor(R.color.grey1));

                TextView tv_other_house_type_detail = new TextView(this);
                TextView tv_other_house_number_detail = new TextView(this);
                TextView tv_other_house_unitPrice_detail = new TextView(this);
                TextView tv_other_house_totalPrice_detail = new TextView(this);

                tv_other_house_type_detail.setText(content_type);
                tv_other_house_type_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv_other_house_type_detail.setTextColor(getResources().getColor(R.color.grey1));
                tv_other_house_number_detail.setText(otherProperty.getString("Count"));
                tv_other_house_number_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv_other_house_number_detail.setTextColor(getResources().getColor(R.color.grey1));
                tv_other_house_unitPrice_detail.setText(otherProperty.getString("UnitPrice"));
                tv_other_house_unitPrice_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv_other_house_unitPrice_detail.setTextColor(getResources().getColor(R.color.grey1));
                tv_other_house_totalPrice_detail.setText(otherProperty.getString("TotalPrice"));
                tv_other_house_totalPrice_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv_other_house_totalPrice_detail.setTextColor(getResources().getColor(R.color.grey1));


                // Each label/value pair gets its own horizontal row, so the label on the left and
                // the value on the right split the width through the shared weighted params.
                LinearLayout ll_type = new LinearLayout(this);
                ll_type.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout ll_number = new LinearLayout(this);
                ll_number.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout ll_unitPrice = new LinearLayout(this);
                ll_unitPrice.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout ll_totalPrice = new LinearLayout(this);
                ll_totalPrice.setOrientation(LinearLayout.HORIZONTAL);

                ll_type.addView(tv_other_house_type, linearLayoutParams);
                ll_type.addView(tv_other_house_type_detail, linearLayoutParams);
                ll_number.addView(tv_other_house_number, linearLayoutParams);
                ll_number.addView(tv_other_house_number_detail, linearLayoutParams);
                ll_unitPrice.addView(tv_other_house_unitPrice, linearLayoutParams);
                ll_unitPrice.addView(tv_other_house_unitPrice_detail, linearLayoutParams);
                ll_totalPrice.addView(tv_other_house_totalPrice, linearLayoutParams);
                ll_totalPrice.addView(tv_other_house_totalPrice_detail, linearLayoutParams);

                View view_other_lv1 = new View(this);
                View view_other_lv2 = new View(this);
                View view_other_lv3 = new View(this);
                View view_other_lv4 = new View(this);
                view_other_lv1.setBackgroundColor(getResources().getColor(R.color.grey2));
                view_other_lv2.setBackgroundColor(getResources().getColor(R.color.grey2));
                view_other_lv3.setBackgroundColor(getResources().getColor(R.color.grey2));
                view_other_lv4.setBackgroundColor(getResources().getColor(R.color.grey2));

                ll_items.addView(ll_type, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                ll_items.addView(view_other_lv1, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                ll_items.addView(ll_number, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                ll_items.addView(view_other_lv2, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                ll_items.addView(ll_unitPrice, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                ll_items.addView(view_other_lv3, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                ll_items.addView(ll_totalPrice, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                ll_items.addView(view_other_lv4, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                // Multi-entry case: mirrors the table in initHistoryPrice, with the title row
                // added on the first pass.
                for (int x = 0; x < petPropertyFreeItem.size(); x++) {
                    JSONObject object = petPropertyFreeItem.getJSONObject(x);
                    LinearLayout ll_resultPrice = new LinearLayout(this);
                    ll_resultPrice.setOrientation(LinearLayout.VERTICAL);
                    if (x == 0) {
                        LinearLayout ll_detail_title = new LinearLayout(this);
                        ll_resultPrice.setOrientation(LinearLayout.HORIZONTAL);
                        TextView tv_resultPrice_type_title = new TextView(this);
                        TextView tv_resultPrice_number_title = new TextView(this);
                        TextView tv_resultPrice_unitPrice_title = new TextView(this);
                        TextView tv_resultPrice_totalPrice_title = new TextView(this);
                        tv_resultPrice_type_title.setText("物业类型");
                        tv_resultPrice_type_title.setGravity(Gravity.CENTER);
                        tv_resultPrice_type_title.setTextColor(getResources().getColor(R.color.grey1));
                        tv_resultPrice_number_title.setText("数量");
                        tv_resultPrice_number_title.setGravity(Gravity.CENTER);
                        tv_resultPrice_number_title.setTextColor(getResources().getColor(R.color.grey1));
                        tv_resultPrice_unitPrice_title.setText("市场评估单价(元/㎡)");
                        tv_resultPrice_unitPrice_title.setGravity(Gravity.CENTER);
                        tv_resultPrice_unitPrice_title.setTextColor(getResources().getColor(R.color.grey1));
                        tv_resultPrice_totalPrice_title.setText("市场评估总价(万元)");
                        tv_resultPrice_totalPrice_title.setGravity(Gravity.CENTER);
                        tv_resultPrice_totalPrice_title.setTextColor(getResources().getColor(R.color.grey1));

                        ll_detail_title.addView(tv_resultPrice_type_title, linearLayoutParams);
                        ll_detail_title.addView(tv_resultPrice_number_title, linearLayoutParams);
                        ll_detail_title.addView(tv_resultPrice_unitPrice_title, linearLayoutParams);
                        ll_detail_title.addView(tv_resultPrice_totalPrice_title, linearLayoutParams);

                        View view_title = new View(this);
                        view_title.setBackgroundColor(getResources().getColor(R.color.grey2));

                        ll_items.addView(ll_detail_title, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                        ll_items.addView(view_title, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    }

                    LinearLayout ll_resultPrice_detail = new LinearLayout(this);
                    TextView tv_resultPrice_type = new TextView(this);
                    TextView tv_resultPrice_number = new TextView(this);
                    TextView tv_resultPrice_unitPrice = new TextView(this);
                    TextView tv_resultPrice_totalPrice = new TextView(this);

                    tv_resultPrice_type.setText(object.getString("PropertyTypeName"));
                    tv_resultPrice_type.setGravity(Gravity.CENTER);
                    tv_resultPrice_type.setTextColor(getResources().getColor(R.color.grey1));
                    tv_resultPrice_number.setText(object.getString("Count"));
                    tv_resultPrice_number.setGravity(Gravity.CENTER);
                    tv_resultPrice_number.setTextColor(getResources().getColor(R.color.grey1));
                    tv_resultPrice_unitPrice.setText(object.getString("UnitPrice"));
                    tv_resultPrice_unitPrice.setGravity(Gravity.CENTER);
                    tv_resultPrice_unitPrice.setTextColor(getResources().getColor(R.color.grey1));
                    tv_resultPrice_totalPrice.setText(object.getString("TotalPrice"));
                    tv_resultPrice_totalPrice.setGravity(Gravity.CENTER);
                    tv_resultPrice_totalPrice.setTextColor(getResources().getColor(R.color.grey1));

                    ll_resultPrice_detail.addView(tv_resultPrice_type, linearLayoutParams);
                    ll_resultPrice_detail.addView(tv_resultPrice_number, linearLayoutParams);
                    ll_resultPrice_detail.addView(tv_resultPrice_unitPrice, linearLayoutParams);
                    ll_resultPrice_detail.addView(tv_resultPrice_totalPrice, linearLayoutParams);

                    View view_house_detail = new View(this);
                    view_house_detail.setBackgroundColor(getResources().getColor(R.color.grey2));

                    ll_items.addView(ll_resultPrice_detail, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
                    ll_items.addView(view_house_detail, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
    }

    /**
     * Adds the collapsible decoration-price block only when both keys are present and both are
     * non-zero, with DecorationTotalPrice read as a double and DecorationUnitPrice read as an int.
     */
    private void initDecorationPrice(LinearLayout ll_items, LinearLayout.LayoutParams linearLayoutParams, JSONObject petInquiryPrice) {
        //是否进行装修估价
        if (petInquiryPrice.get("DecorationTotalPrice") != null && petInquiryPrice.get("DecorationUnitPrice") != null &&
                petInquiryPrice.getDoubleValue("DecorationTotalPrice") != 0 && petInquiryPrice.getIntValue("DecorationUnitPrice") != 0) {
            LinearLayout ll_decorationPrice = new LinearLayout(this);
            ll_decorationPrice.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_decoration = new TextView(this);
            tv_decoration.setText("装修估价");
            tv_decoration.setTextColor(getResources().getColor(R.color.blue1));
            tv_decoration.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // Fold icon in a square sized by the dp10 dimen and pinned to the right of the header;
            // its image follows isShow.
            final ImageView iv_decoration = new ImageView(this);
            iv_decoration.setImageResource(R.drawable.icon_fold_n);
            iv_decoration.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dp10),
                    getResources().getDimensionPixelSize(R.dimen.dp10));
            imgParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            imgParams.rightMargin = 10;

            ll_decorationPrice.addView(tv_decoration, linearLayoutParams);
            ll_decorationPrice.addView(iv_decoration, imgParams);

            View view_title = new View(this);
            view_title.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_decorationPrice, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

            TextView tv_decoration_total = new TextView(this);
            tv_decoration_total.setText("装修总价(万元)");
            tv_decoration_total.setTextColor(getResources().getColor(R.color.grey1));
            tv_decoration_total.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView tv_decoration_total_content = new TextView(this);
            tv_decoration_total_content.setText(petInquiryPrice.get("DecorationTotalPrice").toString());
            tv_decoration_total_content.setTextColor(getResources().getColor(R.color.grey1));
            tv_decoration_total_content.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            TextView tv_decoration_single = new TextView(this);
            tv_decoration_single.setText("装修单价(元/㎡)");
            tv_decoration_single.setTextColor(getResources().getColor(R.color.grey1));
            tv_decoration_single.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView tv_decoration_single_content = new TextView(this);
            tv_decoration_single_content.setText(petInquiryPrice.get("DecorationUnitPrice").toString());
            tv_decoration_single_content.setTextColor(getResources().getColor(R.color.grey1));
            tv_decoration_single_content.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            // The detail rows are final so that the header's click listener can toggle them.
            final LinearLayout linearLayout_decorationprice1 = new LinearLayout(this);
            final LinearLayout linearLayout_decorationprice2 = new LinearLayout(this);

            linearLayout_decorationprice1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_decorationprice2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_decorationprice1.addView(tv_decoration_single, linearLayoutParams);
            linearLayout_decorationprice1.addView(tv_decoration_single_content, linearLayoutParams);

            View view_decoration = new View(this);
            view_decoration.setBackgroundColor(getResources().getColor(R.color.grey2));

            // The unit-price row is added before the total-price row, so the expanded block lists
            // the unit price first.
            ll_items.addView(linearLayout_decorationprice1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_decoration, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

            linearLayout_decorationprice2.addView(tv_decoration_total, linearLayoutParams);
            linearLayout_decorationprice2.addView(tv_decoration_total_content, linearLayoutParams);
            // Both detail rows start hidden, matching isShow false; the dividers under them are
            // added normally and stay visible either way.
            linearLayout_decorationprice1.setVisibility(View.GONE);
            linearLayout_decorationprice2.setVisibility(View.GONE);
            View view_decoration2 = new View(this);
            view_decoration2.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(linearLayout_decorationprice2, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_decoration2, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

            // Each tap sets both rows and the icon from the current isShow, then flips it. On the
            // first tap isShow is false, so both rows show, the icon becomes icon_fold_h and
            // isShow becomes true.
            ll_decorationPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearLayout_decorationprice1.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    linearLayout_decorationprice2.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    iv_decoration.setImageResource(isShow ? R.drawable.icon_fold_n : R.drawable.icon_fold_h);
                    isShow = !isShow;
                }
            });

        }
    }

    /**
     * Adds the advanced-options section from codensAdditionanList in list order. Entries with a
     * null value are skipped, and the grey header is added just before the first entry that has a
     * value, so a list holding only null values adds nothing.
     */
    private void initAditionalView(LinearLayout ll_items, LinearLayout.LayoutParams linearLayoutParams,
                                   LinearLayout.LayoutParams linearLayoutParams2) {
        boolean titleAdded = false;
        for (Codens codens : codensAdditionanList) {
            if (codensAdditionanList.size() == 0) {
                break;
            }
            if (codens.getValue() == null) {
                continue;
            }
            if (!titleAdded) {//显示标题，后续只显示在此识别码下
                titleAdded = true;
                TextView tv_base_message = new TextView(this);
                tv_base_message.setText("高级选项");
                tv_base_message.setBackgroundColor(getResources().getColor(R.color.grey));
                tv_base_message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                ll_items.addView(tv_base_message, linearLayoutParams2);
            }
            //解析value
            final String value = (codens.getFieldName().equals("Landscape") || codens.getFieldName().equals("Others")
            )
                    ? StringUtil.join((JSONArray) codens.getValue(), " ")
                    : codens.getValue().toString();

            // Landscape and Others values arrive as JSON arrays and are joined above with single
            // spaces, so [a, b] becomes a b; every other value uses toString. A null or empty unit
            // becomes empty, and the unit is appended with no separator, so 90 and ㎡ give 90㎡.
            final String unit = (codens.getUnit() == null || codens.getUnit().length() == 0) ? "" : codens.getUnit();

            LinearLayout ll_addtional = new LinearLayout(this);
            View view_title = new View(this);
            view_title.setBackgroundColor(getResources().getColor(R.color.grey2));
            ll_addtional.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_advance_name = new TextView(this);
            TextView tv_advance_detail = new TextView(this);

            tv_advance_name.setText(codens.getName());
            tv_advance_detail.setText(value + unit);
            tv_advance_name.setTextColor(getResources().getColor(R.color.grey1));
            tv_advance_detail.setTextColor(getResources().getColor(R.color.grey1));
            tv_advance_detail.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tv_advance_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            // These write the shared params object used by every weighted child in the container,
            // setting the same 10-pixel values initView already gave it.
            linearLayoutParams.leftMargin = 10;
            linearLayoutParams.rightMargin = 10;
            ll_addtional.addView(tv_advance_name, linearLayoutParams);
            ll_addtional.addView(tv_advance_detail, linearLayoutParams);

            ll_items.addView(ll_addtional, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Builds the basic-info section: the header, address and district rows always, then the
     * optional rows, then one row per basic codens entry. Text comes from historyAssessDetailBean,
     * not the bean argument, so getData must have assigned the field first.
     */
    private void initBaseInfoView(HistoryAssessDetailBean bean, LinearLayout ll_items, LinearLayout.LayoutParams linearLayoutParams,
                                  LinearLayout.LayoutParams linearLayoutParams2){

        //基本信息
        TextView tv_base_message = new TextView(this);
        tv_base_message.setText("基本信息");
        tv_base_message.setBackgroundColor(getResources().getColor(R.color.grey));
        tv_base_message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ll_items.addView(tv_base_message, linearLayoutParams2);

        TextView tv_address_base = new TextView(this);
        TextView tv_address_detail = new TextView(this);
        tv_address_base.setText("地址");
        tv_address_detail.setText(historyAssessDetailBean.getAddress());
        tv_address_detail.setTextColor(getResources().getColor(R.color.grey1));
        tv_address_base.setTextColor(getResources().getColor(R.color.grey1));
        tv_address_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_address_base.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        View view_base1 = new View(this);
        view_base1.setBackgroundColor(getResources().getColor(R.color.grey2));

        LinearLayout ll_address_base = new LinearLayout(this);
        ll_address_base.setOrientation(LinearLayout.HORIZONTAL);

        ll_address_base.addView(tv_address_base, linearLayoutParams);
        ll_address_base.addView(tv_address_detail, linearLayoutParams);

        ll_items.addView(ll_address_base, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
        ll_items.addView(view_base1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView tv_area_base = new TextView(this);
        TextView tv_area_detail = new TextView(this);
        tv_area_base.setText("所在区县");
        // Names are joined with dashes in province, region, county order, so names P, R and C show
        // as P-R-C.
        tv_area_detail.setText(provinceName + "-" + regionName + "-" + countyName);
        tv_area_detail.setTextColor(getResources().getColor(R.color.grey1));
        tv_area_base.setTextColor(getResources().getColor(R.color.grey1));
        tv_area_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_area_base.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout ll_area_base = new LinearLayout(this);
        ll_area_base.setOrientation(LinearLayout.HORIZONTAL);

        ll_area_base.addView(tv_area_base, linearLayoutParams);
        ll_area_base.addView(tv_area_detail, linearLayoutParams);

        View view_base2 = new View(this);
        view_base2.setBackgroundColor(getResources().getColor(R.color.grey2));

        ll_items.addView(ll_area_base, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
        ll_items.addView(view_base2, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // UnitName guards two rows: the 小区 row, which shows ProjectName, and the 楼栋 row, which
        // shows UnitName, so a blank UnitName hides both. isBlank treats null, empty and
        // whitespace-only text alike.
        if (!StringUtil.isBlank(historyAssessDetailBean.getUnitName())) {
            TextView tv_residentialquarters_base = new TextView(this);
            TextView tv_residentialquarters_detail = new TextView(this);
            tv_residentialquarters_base.setText("小区");
            tv_residentialquarters_detail.setText(historyAssessDetailBean.getProjectName());
            tv_residentialquarters_base.setTextColor(getResources().getColor(R.color.grey1));
            tv_residentialquarters_detail.setTextColor(getResources().getColor(R.color.grey1));
            tv_residentialquarters_base.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_residentialquarters_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LinearLayout ll_residentialquarters_base = new LinearLayout(this);
            ll_residentialquarters_base.setOrientation(LinearLayout.HORIZONTAL);

            ll_residentialquarters_base.addView(tv_residentialquarters_base, linearLayoutParams);
            ll_residentialquarters_base.addView(tv_residentialquarters_detail, linearLayoutParams);

            View view_base3 = new View(this);
            view_base3.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_residentialquarters_base, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_base3, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

            TextView tv_latlber_base = new TextView(this);
            TextView tv_latlber_detail = new TextView(this);
            tv_latlber_base.setText("楼栋");
            tv_latlber_detail.setText(historyAssessDetailBean.getUnitName());
            tv_latlber_base.setTextColor(getResources().getColor(R.color.grey1));
            tv_latlber_detail.setTextColor(getResources().getColor(R.color.grey1));
            tv_latlber_base.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_latlber_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LinearLayout ll_latlber_base = new LinearLayout(this);
            ll_latlber_base.setOrientation(LinearLayout.HORIZONTAL);

            ll_latlber_base.addView(tv_latlber_base, linearLayoutParams);
            ll_latlber_base.addView(tv_latlber_detail, linearLayoutParams);

            View view_base4 = new View(this);
            view_base4.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_latlber_base, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_base4, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

        }

        // The room and property-type rows are each added only when their own field is non-blank.
        if (!StringUtil.isBlank(historyAssessDetailBean.getRoomName())) {
            TextView tv_room_base = new TextView(this);
            TextView tv_room_detail = new TextView(this);
            tv_room_base.setText("室号");
            tv_room_detail.setText(historyAssessDetailBean.getRoomName());
            tv_room_base.setTextColor(getResources().getColor(R.color.grey1));
            tv_room_detail.setTextColor(getResources().getColor(R.color.grey1));
            tv_room_base.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_room_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LinearLayout ll_room_base = new LinearLayout(this);
            ll_room_base.setOrientation(LinearLayout.HORIZONTAL);

            ll_room_base.addView(tv_room_base, linearLayoutParams);
            ll_room_base.addView(tv_room_detail, linearLayoutParams);

            View view_base5 = new View(this);
            view_base5.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_room_base, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_base5, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

        }

        if (!StringUtil.isBlank(historyAssessDetailBean.getPropertyTypeName())) {
            TextView tv_propertyType_base = new TextView(this);
            TextView tv_propertyType_detail = new TextView(this);
            tv_propertyType_base.setText("物业类型");
            tv_propertyType_detail.setText(historyAssessDetailBean.getPropertyTypeName());
            tv_propertyType_base.setTextColor(getResources().getColor(R.color.grey1));
            tv_propertyType_detail.setTextColor(getResources().getColor(R.color.grey1));
            tv_propertyType_base.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_propertyType_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LinearLayout ll_propertyType_base = new LinearLayout(this);
            ll_propertyType_base.setOrientation(LinearLayout.HORIZONTAL);

            ll_propertyType_base.addView(tv_propertyType_base, linearLayoutParams);
            ll_propertyType_base.addView(tv_propertyType_detail, linearLayoutParams);

            View view_base6 = new View(this);
            view_base6.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_propertyType_base, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_base6, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

        }

        // One row per basic entry that has a value, in the order the entries arrived from the
        // server.
        for (Codens codens : codenBaseInfoList) {
            if (codens.getValue() == null) {
                continue;
            }
            //解析value
            final String value;

            // A RangeFloor value must be an array of at least two elements. The two ends are
            // compared as strings, so 5 and 5 show as 5, while 3 and 7 show as 3-7.
            if (codens.getDisplayType().equals("RangeFloor")){
                JSONArray rangeFloor = (JSONArray) codens.getValue();
                value = String.valueOf(rangeFloor.get(0)).equals(String.valueOf(rangeFloor.get(1))) ? (String.valueOf(rangeFloor.get(0))) :
                        (String.valueOf(rangeFloor.get(0))+"-"+String.valueOf(rangeFloor.get(1)));
            }else {
                value = codens.getValue().toString();
            }
            LinearLayout ll_basic = new LinearLayout(this);
            ll_basic.setOrientation(LinearLayout.HORIZONTAL);

            // The unit is appended straight after the value and is empty when null or of zero
            // length.
            final String unit = (codens.getUnit() == null || codens.getUnit().length() == 0) ? "" : codens.getUnit();

            TextView tv_base_name = new TextView(this);
            TextView tv_base_detail = new TextView(this);
            tv_base_name.setText(codens.getName());
            tv_base_detail.setText(value + unit);
            tv_base_name.setTextColor(getResources().getColor(R.color.grey1));
            tv_base_detail.setTextColor(getResources().getColor(R.color.grey1));
            tv_base_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_base_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            ll_basic.addView(tv_base_name, linearLayoutParams);
            ll_basic.addView(tv_base_detail, linearLayoutParams);

            View view_base = new View(this);
            view_base.setBackgroundColor(getResources().getColor(R.color.grey2));

            ll_items.addView(ll_basic, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.menu_height)));
            ll_items.addView(view_base, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }


}
