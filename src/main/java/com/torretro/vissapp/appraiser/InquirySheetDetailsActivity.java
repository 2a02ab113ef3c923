/*
 * Loads one order's details, identified by the "number" extra, from one of three endpoints chosen
 * by the "mark" extra, and fills labels and optional rows from the returned bean. The product name
 * comes from the first letter of the number and decides which screen the supplement-data row
 * opens. That row first asks the server whether the product is available in the order's area, then
 * opens the product screen for a result. When the product screen reports 200, this screen passes
 * 200 on to its own caller and finishes. Device id, user name and token for every request are read
 * from the "set" SharedPreferences.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.mylhyl.superdialog.SuperDialog;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.BusinessInfoActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.HousePropertySurveyActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.VissUtils;

public class InquirySheetDetailsActivity extends BaseActivity {

    private TextView title; // 标题
    private TextView tv_property_address; // 标的物地址
    private TextView tv_time_point; // 时间节点
    private TextView tv_area; // 面积
    private TextView tv_assess_organize; // 评估组织
    private TextView tvIsOrNoSeal; // 是否需要盖章
    private TextView tv_assess_explain; // 评估说明
    private TextView tv_assess_price; // 评估总价
    private TextView tv_assess_unit_price; // 评估单价
    private TextView back; // 返回
    private RelativeLayout relBusinessInfo; // 业务信息
    private RelativeLayout relBusinessAnnex; // 业务附件
    private RelativeLayout relHousePropertySurvey; // 房产勘查
    private RelativeLayout relReportPreview; // 报告预览
    private RelativeLayout relSupplementData; // 补充资料
    private RelativeLayout relIsOrNoSeal; // 是否盖章
    private RelativeLayout relAssessExplain; // 评估说明
    private SharedPreferences sp;
    private VissHttpGetRequest<HomeActivity> get;
    private VissHttpGetRequest<InquirySheetDetailsActivity> newAreaGet;
    private String number;
    /**
     * Stays empty unless the number starts with K, X or G; transferValue compares against the same
     * three names.
     */
    String mProductName = "";
    private String Id = null;
    private String result;
    /**
     * Set only when getData receives State 0, so the business-info, report-preview and supplement
     * rows depend on that load having finished.
     */
    private InquirySheetDetailsBean detailsBean;
    private int success = 100;
    /**
     * Picks title and endpoint: 0 return-price result, 1 inquiry sheet, 2 valuation report; the
     * default of 100, or any other value, loads nothing.
     */
    private int mark;

    /**
     * The seal and assessment-explanation rows get no click listener; they only display values.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_inquiry_sheet_details);
        sp = getSharedPreferences("set", MODE_PRIVATE);
        title = (TextView) findViewById(com.luck.picture.lib.R.id.tv_title);
        tv_property_address = (TextView) findViewById(R.id.tv_property_address);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_time_point = (TextView) findViewById(R.id.tv_time_point);
        tv_assess_organize = (TextView) findViewById(R.id.tv_assess_organization);
        tvIsOrNoSeal = (TextView) findViewById(R.id.tv_isOrNo_seal);
        tv_assess_explain = (TextView) findViewById(R.id.tv_assess_explain);
        back = (TextView) findViewById(R.id.tv_list);
        tv_assess_price = (TextView) findViewById(R.id.tv_assess_total_price);
        tv_assess_unit_price = (TextView) findViewById(R.id.tv_assess_unit_price);
        relBusinessInfo = (RelativeLayout) findViewById(R.id.rel_business_info);
        relBusinessAnnex = (RelativeLayout) findViewById(R.id.rel_business_annex);
        relHousePropertySurvey = (RelativeLayout) findViewById(R.id.rel_house_property_survey);
        relReportPreview = (RelativeLayout) findViewById(R.id.rel_report_preview);
        relSupplementData = (RelativeLayout) findViewById(R.id.rel_supplement_data);
        relIsOrNoSeal = (RelativeLayout) findViewById(R.id.rel_isOrNo_seal);
        relAssessExplain = (RelativeLayout) findViewById(R.id.rel_assess_explain);
        relBusinessInfo.setOnClickListener(this);
        relBusinessAnnex.setOnClickListener(this);
        relHousePropertySurvey.setOnClickListener(this);
        relReportPreview.setOnClickListener(this);
        relSupplementData.setOnClickListener(this);
        if (getIntent().getStringExtra("number") != null) {
            number = getIntent().getStringExtra("number");
            // 根据单号前缀判断产品类型
            if (number.startsWith("K")) {
                mProductName = "快捷回价";
            } else if (number.startsWith("X")) {
                mProductName = "询价单";
            } else if (number.startsWith("G")) {
                mProductName = "估价报告";
            }
        } else {
            toast("failed");
        }
        if (getIntent().getStringExtra("Id") != null) {
            Id = getIntent().getStringExtra("Id");
            Log.i("===", "num====" + Id);
        }
        success = getIntent().getIntExtra("yet", 100);
        if (getIntent() != null) {
            mark = getIntent().getIntExtra("mark", 100);
            switch (mark) {
                case 0:
                    title.setText("回价结果详情");
                    back.setText("返回");
                    getData(VISSConstants.GET + number);
                    break;
                case 1:
                    title.setText("询价单详情");
                    back.setText("返回");
                    getData(VISSConstants.GET_INQUIRY + number);
                    break;
                case 2:
                    title.setText("估价报告详情");
                    back.setText("返回");
                    getData(VISSConstants.GET_NUMBER + number);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A fresh Intent, Bundle and TwistModel are made on every click; only the supplement branch
     * uses the model.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        TwistModel model = new TwistModel();
        switch (view.getId()) {
            case R.id.rel_business_info:
                // 业务信息
                intent.setClass(this, BusinessInfoActivity.class);
                // The whole details bean is sent to the business-info screen as a Serializable
                // under the key "ib".
                bundle.putSerializable("ib", detailsBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rel_business_annex:
                // 业务附件
                intent.setClass(this, AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
                break;
            case R.id.rel_house_property_survey:
                // 房产勘查
                intent.setClass(this, HousePropertySurveyActivity.class);
                intent.putExtra("number", number);
                startActivity(intent);
                break;
            case R.id.rel_report_preview:
                // 报告预览
                intent.setClass(this, PDFActivity.class);
                intent.putExtra("Id", Id);
                intent.putExtra("defaultAttachment", detailsBean.getDefaultAttachment());
                startActivity(intent);
                break;
            case R.id.rel_supplement_data:
                // 补充资料
                judgeArea(detailsBean, mProductName, intent, bundle, model);
                break;
            default:
                break;
        }
    }

    /**
     * 询价单判断产品区域
     *
     * @param bean {@link InquirySheetDetailsBean}
     */
    private void judgeArea(final InquirySheetDetailsBean bean, final String proName, final Intent intent,
                           final Bundle bundle, final TwistModel twistModel) {
        // Permission is granted only when State is 0 and Data is empty; otherwise Data is shown as
        // the dialog message, and its button closes it without any other action. The single "&"
        // evaluates both sides, which gives the same result as "&&" here because isEmpty has no
        // side effects.
        HttpListener httpListener = new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Logger.d(result);
                JSONObject mObject = JSONObject.parseObject(result);
                int state = mObject.getIntValue("State");
                String data = mObject.getString("Data");
                // 请求成功并且data字段为空才代表是有权限，才跳转到相应的页面
                if (state == 0 & TextUtils.isEmpty(data)) {
                    // 跳转到相应的地方
                    transferValue(proName, intent, bundle, twistModel);
                } else {
                    new SuperDialog.Builder(InquirySheetDetailsActivity.this).setRadius(15)
                            .setMessage(data, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).build();
                }
            }
        };
        // Built the same way as the request in getData; the query carries the bean's province,
        // city, county and product ids, and the last argument is "userName:Token".
        newAreaGet = new VissHttpGetRequest<InquirySheetDetailsActivity>(this, HomeActivity.class,
                httpListener);
        newAreaGet.execute(VISSConstants.CHECK_PRODUCT_AREA + "provinceId=" + bean.getProvince() + "&cityId="
                + bean.getCity() + "&countyId=" + bean.getCounty() + "&productId=" + bean.getProductId(),
                sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Chooses the target from mProductName: K opens ShortCutActivity with the quick-return code; X
     * and G open EasyInquiryActivity with the manual-inquiry or report code. The reason, the bean,
     * the property type and the product id go into the TwistModel under "twistModel", and the
     * result for request 100 is handled in onActivityResult.
     */
    private void transferValue(String proName, Intent intent, Bundle bundle, TwistModel twistModel) {
        if (mProductName.equals("快捷回价")) {
            intent.setClass(this, ShortCutActivity.class);
            twistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
        } else if (mProductName.equals("询价单")) {
            intent.setClass(this, EasyInquiryActivity.class);
            twistModel.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode());
        } else if (mProductName.equals("估价报告")) {
            intent.setClass(this, EasyInquiryActivity.class);
            twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.getProductCode());
        }
        twistModel.setTwistReason(TwistEnum.SupplementForDetails.ordinal());
        twistModel.setInquirySheetDetailsBean(detailsBean);
        twistModel.setPropertyType(detailsBean.getPropertyType());
        twistModel.setProductId(detailsBean.getProductId());
        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    /**
     * Without a network connection only a toast is shown. On State 0 the "Data" object is
     * serialized back to a string and parsed into InquirySheetDetailsBean before the screen is
     * filled; any other state leaves the screen unchanged.
     */
    public void getData(String url) {
        if (VissUtils.isNetworkConnected(this)) {
            get = new VissHttpGetRequest<HomeActivity>(this, HomeActivity.class, new HttpListener() {

                @Override
                public void onHttpListener(String result) {
                    InquirySheetDetailsActivity.this.result = result;
                    Logger.d(result);
                    JSONObject detailJsonObj = JSONObject.parseObject(result);
                    Logger.d(detailJsonObj);
                    int state = detailJsonObj.getIntValue("State");
                    // 请求成功：state=0
                    if (state == 0) {
                        // Data字段是对应的InquirySheet Obj
                        JSONObject detailObj = detailJsonObj.getJSONObject("Data");
                        detailsBean = JSONObject.parseObject(detailObj.toJSONString(),
                                InquirySheetDetailsBean.class);
                        fillDetailInfo();
                    }
                }
            });
            get.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                    sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        } else {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rows are only ever made visible here and are never hidden again, so a second call can add
     * rows but not remove them.
     */
    private void fillDetailInfo() {
        // 判断是否勘查
        if (detailsBean.isOrientation()) {
            relHousePropertySurvey.setVisibility(View.VISIBLE);
        }
        // 判断是否盖章
        if (detailsBean.isNeedSeal()) {
            relIsOrNoSeal.setVisibility(View.VISIBLE);
        }
        // 判断是否有报告预览
        // 非快捷回价且状态为12，或状态为11时显示报告预览
        if (!"快捷回价".equals(mProductName) && detailsBean.getStateType() == 12
                || detailsBean.getStateType() == 11) {
            relReportPreview.setVisibility(View.VISIBLE);
        }
        // 判断是否补充资料
        if (detailsBean.getStateType() == 6) {
            relSupplementData.setVisibility(View.VISIBLE);
        }
        // 判断是否显示评估说明
        String assessExplain = detailsBean.getAssessExplain();// 评估说明，为空时不显示
        if (assessExplain != null && assessExplain.length() > 0) {
            relAssessExplain.setVisibility(View.VISIBLE);
            tv_assess_explain.setText(assessExplain);
        }
        tv_property_address.setText(detailsBean.getDetailAddress());// 地址
        tv_time_point.setText(VissUtils.transTime(detailsBean.getTimePoint()));// 时间节点
        tv_area.setText(detailsBean.getFloorAcreage() + "");// 面积
        tv_assess_organize.setText(detailsBean.getAdvisorOrganizeName());// 评估组织
        // Prices show only in the YWC state. The unit price is total * 10000 / area, for example
        // 150 and 100 give 15000.0, and it is passed as a string to VissUtils.floatValue. An area
        // of 0 gives Infinity (or NaN when the total is also 0) rather than an exception, because
        // the product is a double.
        if (detailsBean.getStateType() == ReturnPriceStateEnum.YWC.getStateCode()) {
            tv_assess_price.setText(detailsBean.getAssessTotalPrice() + "");// 评估总价
            tv_assess_unit_price.setText("市场评估单价(元/㎡): "
                    + VissUtils.floatValue(detailsBean.getAssessTotalPrice() * 10000.0 / detailsBean
                    .getFloorAcreage() + ""));// 评估单价
        } else {
            tv_assess_price.setText("--");
            tv_assess_unit_price.setText("市场评估单价(元/㎡): --");// 评估单价
        }
    }

    public void details(View v) {
        switch (v.getId()) {
            // 返回：
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A result code of 0 returns early without calling super. For any other code, data must be
     * non-null because getIntExtra is called on it. Request codes 100 and 200 are handled the same
     * way: an "easy" value of 200 is sent back as "details" with result 200, and the screen
     * finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 100:
                int index = data.getIntExtra("easy", 0);
                if (index == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("details", data.getIntExtra("easy", 0));
                    setResult(200, intent);
                    finish();
                }
                break;
            case 200:
                int index2 = data.getIntExtra("easy", 0);// 提交
                if (index2 == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("details", data.getIntExtra("easy", 0));
                    setResult(200, intent);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
