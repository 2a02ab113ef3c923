/*
 * Collects extra details for an inquiry (completion year, purchase date, purchase price, internal
 * area and three dictionary choices) and returns them to the caller as a JSON string. init binds
 * the views and calls getPurpose, which fetches the three dictionaries over HTTP, fills the three
 * PurposeBean lists through genData, then pre-fills the form from a JSON "data" extra; an
 * "extraMessage" extra also fills text fields directly. Tapping a dictionary row opens
 * SelectPurposeActivity with the matching list, and onActivityResult writes the chosen value into
 * the field's text and its code into the field's tag. Submit reads the codes back from those tags.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.ExtraMessage;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.PurposeBean;
import com.torretro.vissapp.listener.VissDatePicker;
import com.torretro.vissapp.util.VissUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ShortCutOthersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * view
     */
    private ImageView iv_buyHouseDate;
    private TextView tv_buyHouseDate;
    private EditText et_zzyt;
    private EditText et_syqly;
    private EditText et_qlrsx;
    private EditText et_signInPrice;
    private EditText et_tnmj;
    private EditText et_jgsj;
    private LinearLayout mLinearLayout_Back;
    private Button mButton_Submit;
    private RelativeLayout mRelativeLayout_Zzyt;
    private RelativeLayout mRelativeLayout_Syqly;
    private RelativeLayout mRelativeLayout_Qlrsx;
    private RelativeLayout mRelativeLayout_BuyHouseDate;
    private SharedPreferences sp;
    private SharedPreferences viss;
    private final InquirySheetDetailsBean ib = null;
    private String number = null;
    private boolean isSaved = false;
    private String dataId = null;
    private long code = -1;
    /**
     * 当前选择的字典名称
     */
    private String dictName = null;
    /**
     * Chooses the submit target, 0 for ShortCutActivity and 1 for EasyInquiryActivity; read from
     * the "flag" extra, defaulting to 0.
     */
    private int flag = 0;

    /**
     * Dictionary lists filled by genData from the server response; each bean holds a code and its
     * display text.
     */
    private List<PurposeBean> purposeList = new ArrayList<>();
    private List<PurposeBean> obligeeList = new ArrayList<>();
    private List<PurposeBean> landTenureTypeList = new ArrayList<>();

    /**
     * Starts as an empty object, but init replaces it with the "extraMessage" extra whenever the
     * intent has extras.
     */
    ExtraMessage mExtraMessage = null;

    @Override
    public void init() {
        setContentView(R.layout.activity_short_cut_others);
        iv_buyHouseDate = (ImageView) findViewById(R.id.iv_buyHouseDate);
        tv_buyHouseDate = (TextView) findViewById(R.id.tv_buyHouseDate);
        et_zzyt = (EditText) findViewById(R.id.et_zzyt);
        et_syqly = (EditText) findViewById(R.id.et_syqly);
        et_qlrsx = (EditText) findViewById(R.id.et_qlrsx);
        mLinearLayout_Back = (LinearLayout) findViewById(R.id.back);
        mButton_Submit = (Button) findViewById(R.id.submit);
        mRelativeLayout_Zzyt = (RelativeLayout) findViewById(R.id.zzyt);
        mRelativeLayout_Syqly = (RelativeLayout) findViewById(R.id.syqly);
        mRelativeLayout_Qlrsx = (RelativeLayout) findViewById(R.id.qlrsx);
        mRelativeLayout_BuyHouseDate = (RelativeLayout) findViewById(R.id.buyHouseDate);

        mRelativeLayout_Zzyt.setOnClickListener(this);
        mRelativeLayout_Syqly.setOnClickListener(this);
        mRelativeLayout_Qlrsx.setOnClickListener(this);
        mLinearLayout_Back.setOnClickListener(this);
        mButton_Submit.setOnClickListener(this);
        mRelativeLayout_BuyHouseDate.setOnClickListener(this);

        et_signInPrice = (EditText) findViewById(R.id.et_signInPrice);
        et_tnmj = (EditText) findViewById(R.id.et_tnmj);
        et_jgsj = (EditText) findViewById(R.id.et_jgsj);
        flag = getIntent().getIntExtra("flag", 0);
        sp = getSharedPreferences("set", 0);
        viss = getSharedPreferences("viss", 0);
        // sp must be set before this call, because the request reads the device id, user name and
        // token from it.
        getPurpose();

        // If extras exist but hold no "extraMessage", the cast yields null and the first getter
        // throws; the catch swallows that and mExtraMessage stays null.
        Bundle b = getIntent().getExtras();
        mExtraMessage = new ExtraMessage();
        if (b != null) {
            try {
                mExtraMessage = (ExtraMessage) b.getSerializable("extraMessage");
                if (mExtraMessage.getPurchaseTime() != null) {
                    tv_buyHouseDate.setText(mExtraMessage.getPurchaseTime());
                }
                if (mExtraMessage.getPurchasePrice() != null) {
                    et_signInPrice.setText(String.valueOf(mExtraMessage.getPurchasePrice()));
                }
                if (mExtraMessage.getInternalArea() != null) {
                    et_tnmj.setText(String.valueOf(mExtraMessage.getInternalArea()));
                }
                if (!TextUtils.isEmpty(mExtraMessage.getCompletionYear())) {
                    et_jgsj.setText(mExtraMessage.getCompletionYear());
                }
                // These three set only the visible text and no tag, so a submitted code comes only
                // from getPurpose's pre-fill or a later pick.
                if (!TextUtils.isEmpty(mExtraMessage.getPurposeName())) {
                    et_zzyt.setText(mExtraMessage.getPurposeName());
                }
                if (!TextUtils.isEmpty(mExtraMessage.getLandTenureTypeName())) {
                    et_syqly.setText(mExtraMessage.getLandTenureTypeName());
                }
                if (!TextUtils.isEmpty(mExtraMessage.getObligeeName())) {
                    et_qlrsx.setText(mExtraMessage.getObligeeName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Built on every click but launched only for the three dictionary rows, by the check after
        // the switch.
        Intent i = new Intent(ShortCutOthersActivity.this, SelectPurposeActivity.class);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buyHouseDate:
                // The picker writes the chosen date straight into the purchase date text.
                new VissUtils(this, new VissDatePicker() {
                    @Override
                    public void onDatePicker(String date) {
                        tv_buyHouseDate.setText(date);
                    }
                }).myDatePickerDialog();
                break;
            case R.id.zzyt:
                // dictName serves as the extra key for the list and is also sent as the "dictName"
                // extra, which is how SelectPurposeActivity reads the list back.
                dictName = "Purpose";
                i.putExtra(dictName, (Serializable) purposeList);
                break;
            case R.id.syqly:
                dictName = "LandTenureType";
                i.putExtra(dictName, (Serializable) landTenureTypeList);
                break;
            case R.id.qlrsx:
                dictName = "Obligee";
                i.putExtra(dictName, (Serializable) obligeeList);
                break;
            case R.id.submit:
                JSONObject jo = new JSONObject();
                // Free-text fields go in trimmed, as strings; an empty field becomes an empty
                // string rather than null.
                jo.put("CompletionYear", et_jgsj.getText().toString().trim());
                jo.put("PurchaseTime", tv_buyHouseDate.getText().toString().trim());
                jo.put("PurchasePrice", et_signInPrice.getText().toString().trim());
                jo.put("InternalArea", et_tnmj.getText().toString().trim());

                // Codes come from the tags, not the visible text; a field that was never picked or
                // matched gets a null value.
                String mCodeZzyt = (et_zzyt.getTag() == null) ? null : et_zzyt.getTag().toString().trim();
                jo.put("Purpose", mCodeZzyt);

                String obligee = (et_qlrsx.getTag() == null) ? null : et_qlrsx.getTag().toString().trim();
                jo.put("Obligee", obligee);

                String mCodeSyqly = (et_syqly.getTag() == null) ? null : et_syqly.getTag().toString().trim();
                jo.put("LandTenureTypes", mCodeSyqly);

                Intent intent = null;
                // flag picks which screen class the result intent names; the JSON goes under
                // "otherInfoData" with result 200.
                switch (flag) {
                    case 0: // 快速询价
                        intent = new Intent(this, ShortCutActivity.class);
                        break;
                    case 1: // 我要询价
                        intent = new Intent(this, EasyInquiryActivity.class);
                        break;
                }
                intent.putExtra("otherInfoData", jo.toJSONString());
                setResult(200, intent);
                finish();
                break;
        }
        // dictName keeps its last value across clicks, so the id checks, not dictName alone, stop
        // back, submit and date taps from opening the picker; for example, after picking a
        // purpose, a date tap leaves dictName at "Purpose" but opens nothing.
        if (!TextUtils.isEmpty(dictName) && v.getId() != R.id.back && v.getId() != R.id.submit && v.getId() != R.id.buyHouseDate) {
            i.putExtra("dictName", dictName);
            // Request code 200; the picker's result code then tells onActivityResult which field
            // to fill.
            startActivityForResult(i, 200);
        }
    }

    /**
     * When offline no request is sent, so all three lists stay empty and the pickers show nothing.
     */
    public void getPurpose() {
        if (VissUtils.isNetworkConnected(this)) {
            VissHttpGetRequest<HomeActivity> request = new VissHttpGetRequest<HomeActivity>(this, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String response) {
                    Log.i("===", response);
                    JSONObject job = JSONObject.parseObject(response);
                    // State 0 means the dictionaries are under Data; any other state shows the
                    // server's Message.
                    int state = job.getIntValue("State");
                    if (state == 0) {
                        JSONObject data = job.getJSONObject("Data");
                        // Each dictionary is a JSON object mapping code to display text, parsed
                        // into a Map and turned into beans by genData.
                        Map<String, String> purpose = JSONObject.parseObject(data.getString("Purpose"), Map.class);
                        genData(purpose, 0);

                        Map<String, String> obligee = JSONObject.parseObject(data.getString("Obligee"), Map.class);
                        genData(obligee, 1);
                        Map<String, String> landTenureType = JSONObject.parseObject(data.getString("LandTenureType"), Map.class);
                        genData(landTenureType, 2);

                        // The "data" extra uses the same keys that submit writes, and it is
                        // applied only after the lists are filled, so its codes can be matched to
                        // display text.
                        final String data1 = getIntent().getStringExtra("data");
                        if (!TextUtils.isEmpty(data1)) {
                            JSONObject jo = JSONObject.parseObject(data1);
                            et_jgsj.setText(jo.getString("CompletionYear"));
                            et_signInPrice.setText(jo.getString("PurchasePrice"));
                            et_tnmj.setText(jo.getString("InternalArea"));
                            tv_buyHouseDate.setText(jo.getString("PurchaseTime"));

                            String purpose2 = jo.getString("Purpose");
                            String o = jo.getString("Obligee");
                            String landTenureTypeCode = jo.getString("LandTenureTypes");

                            // Linear scan for the saved code: on a match the text shows the value
                            // and the tag keeps the code for submit, while an unmatched code
                            // leaves the field as it was.
                            for (PurposeBean p : purposeList) {
                                if (p.getCode().equals(purpose2)) {
                                    et_zzyt.setText(p.getValue());
                                    et_zzyt.setTag(purpose2);
                                }
                            }

                            for (PurposeBean p : obligeeList) {
                                if (p.getCode().equals(o)) {
                                    et_qlrsx.setText(p.getValue());
                                    et_qlrsx.setTag(o);
                                }
                            }

                            for (PurposeBean p : landTenureTypeList) {
                                if (p.getCode().equals(landTenureTypeCode)) {
                                    et_syqly.setText(p.getValue());
                                    et_syqly.setTag(landTenureTypeCode);
                                }
                            }


                        }
                    } else {
                        toast(job.getString("Message"));
                    }
                }
            });
            // Sends the device id, the app version constant, and "userName:Token", with each part
            // read from the "set" preferences and empty when absent.
            request.execute(VISSConstants.QUICK_PURPOSE, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                    sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        } else {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将字典数据（跳过键 "0"）填入 index 对应的列表：0 证载用途，1 权利人属性，2 使用权来源
     */
    private void genData(Map<String, String> map, int index) {
        Set<Entry<String, String>> entrySet = map.entrySet();
        for (Entry<String, String> en : entrySet) {
            String key = en.getKey();
            // Key "0" is dropped, so it never appears in any picker; for example {"0": x, "1":
            // "A"} yields a single bean with code "1".
            if (key.equals("0")) {
                continue;
            }
            String val = en.getValue();
            PurposeBean bean = new PurposeBean();
            bean.setCode(key);
            bean.setValue(val);
            // An index outside 0 to 2 builds beans and adds them to no list.
            switch (index) {
                case 0:
                    purposeList.add(bean);
                    break;
                case 1:
                    obligeeList.add(bean);
                    break;
                case 2:
                    landTenureTypeList.add(bean);
                    break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200, the dictionary picker, is handled; the result code, not dictName,
        // picks the field: 0 for purpose, 1 for obligee, 2 for land tenure type.
        switch (requestCode) {
            case 200:
                // A back press in the picker returns no data, so the fields stay unchanged.
                if (data != null) {
                    PurposeBean extra = (PurposeBean) data.getSerializableExtra("data");
                    switch (resultCode) {
                        case 0:
                            et_zzyt.setText(extra.getValue());
                            et_zzyt.setTag(extra.getCode());
                            break;
                        case 1:
                            et_qlrsx.setText(extra.getValue());
                            et_qlrsx.setTag(extra.getCode());
                            break;
                        case 2:
                            et_syqly.setText(extra.getValue());
                            et_syqly.setTag(extra.getCode());
                            break;
                    }
                }
                break;
        }
    }
}
