/*
 * Runs a full inquiry form: the user fills in applicant, address, floor area, contact, phone,
 * email and date, and picks province, city and area from popups built from the area JSON passed in
 * the intent. The first organization-selection press validates the form and saves it. Its success
 * callback stores the returned inquiry Number and opens SelectOrganizationActivity. The chosen
 * organization ids come back through onActivityResult and are saved at once. Submit then saves the
 * attachment step, and its success reaches submit() through the handler, which completes the
 * inquiry and opens the completion screen. Every request sends the same DeviceId, version and
 * Authorization headers built from the "set" preferences.
 */
package com.torretro.vissapp.appraiser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.Information;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.GetAllAreasBean;
import com.torretro.vissapp.javabean.GetAllAreasBeanAnnex;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.javabean.GetOrganizationsBeanData;
import com.torretro.vissapp.listener.VissDatePicker;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全本询价的界面
 */

public class FullReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Anchor view; every address popup drops down below it.
     */
    private LinearLayout view;
    private TextView tv_date, tv_select, tv_area, tv_city, tv_province;
    private ListView mListView;
    private EditText et_proposer, et_address, et_area, et_contact, et_phone, et_email, et_ps;
    private ImageView iv_area, iv_city, iv_province;
    private RelativeLayout area, city, province;
    /**
     * Address level of the popup now open: 1 is province, 2 is city, 3 is area. The popup's item
     * listener reads it only when an item is tapped, so the press that opened the popup must set
     * it; it stays 0 until the first address press.
     */
    private int which = 0;
    /**
     * Each name list runs parallel to its select list: both are filled in the same loop, so
     * position i of proList names entry i of selectPro, and one popup position indexes both.
     */
    private final List<String> proList = new ArrayList<>();//省份列表
    private final List<String> cityList = new ArrayList<>();//城市列表
    private final List<String> areaList = new ArrayList<>();//区列表
    /**
     * Filled once in init. Every level is found by scanning it for entries whose parent id matches
     * the chosen parent.
     */
    private final ArrayList<GetAllAreasBeanData> all = new ArrayList<>();//所有省份城市的集合
    private final List<GetAllAreasBeanAnnex> selectPro = new ArrayList<>();//选择的省份
    private final List<GetAllAreasBeanAnnex> selectCity = new ArrayList<>();//选择的城市
    private final List<GetAllAreasBeanAnnex> selectArea = new ArrayList<>();//选择的区域
    /**
     * Stays null until the date picker reports a date; saveBaseInfo then falls back to the text of
     * tv_date.
     */
    private String date = null;//询价的日期
    /**
     * Null until saveBaseInfo succeeds. While null, the select press validates and saves the base
     * info; afterwards it goes straight to organization selection. saveAnnex, saveOrganizations
     * and submit all send this value as the inquiry key.
     */
    private String number = null;//询价单号
    /**
     * saveAnnex and saveOrganizations callbacks post their result codes here: 2 runs submit, 3 and
     * 5 show failure toasts.
     */
    private Handler handler;
    /**
     * Positions last tapped in the province, city and area popups, used to index selectPro,
     * selectCity and selectArea. They start at 0.
     */
    private int int_pro, int_city, int_area;
    /**
     * Opened in init as the "set" preferences; supplies DeviceId, userName and Token for the
     * request headers.
     */
    private SharedPreferences sp;
    /**
     * Ids of the chosen member organizations, replaced on each selection result. Submit refuses to
     * run while this list is empty, and a failed saveOrganizations clears it.
     */
    private final List<Integer> member = new ArrayList<>();//成员机构
    /**
     * Ids of the chosen non-member organizations, sent next to member by saveOrganizations.
     */
    private final List<Integer> other = new ArrayList<>();//其他机构


    /**
     * Binds the form, shows today's date from the current time, and loads every area from the
     * "area" extra, which must parse to a GetAllAreasBean because getData is read from the result
     * directly.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_full_report);
        tv_date = (TextView) findViewById(R.id.tv_date);
        long timer = System.currentTimeMillis();
        tv_date.setText(VissUtils.getDay("" + timer));
        et_proposer = (EditText) findViewById(R.id.et_ask);
        et_address = (EditText) findViewById(R.id.et_address);
        et_area = (EditText) findViewById(R.id.et_area);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_ps = (EditText) findViewById(R.id.et_ps);
        iv_area = (ImageView) findViewById(R.id.iv_area);
        iv_city = (ImageView) findViewById(R.id.iv_city);
        iv_province = (ImageView) findViewById(R.id.iv_province);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_select = (TextView) findViewById(R.id.tv_select);
        view = (LinearLayout) findViewById(R.id.linear);
        province = (RelativeLayout) findViewById(R.id.province);
        city = (RelativeLayout) findViewById(R.id.city);
        area = (RelativeLayout) findViewById(R.id.area);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        area.setOnClickListener(this);
        sp = getSharedPreferences("set", 0);
        GetAllAreasBean getAllAreasBean = JSONObject.parseObject(getIntent().getStringExtra("area"), GetAllAreasBean.class);
        all.addAll(getAllAreasBean.getData());//获取数据
        // The handler is created here, so it is bound to the looper of the thread running init;
        // network callbacks reach the UI through it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i("===", "msg-" + msg.what);
                switch (msg.what) {
                    case 1:
                        toast("faile--1");
                        break;
                    case 2:
                        submit();
                        break;
                    case 3:
                        toast("faile---3");
                        break;
                    case 5:
                        toast("faile---5");
                        break;

                }
            }
        };

    }

    /**
     * Dispatches presses by view id. Select validates only while number is null; once the base
     * info is saved, later presses skip validation and reopen organization selection for the
     * current area.
     */
    public void fullinquiry(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date://选择时间
                new VissUtils(this, new VissDatePicker() {
                    @Override
                    public void onDatePicker(String data) {
                        date = data;
                        tv_date.setText(date);
                    }
                }).myDatePickerDialog();
                break;
            case R.id.select://选择估价机构
                // Each failed check shows a toast and breaks out of the switch, so only the first
                // problem is reported and nothing is sent.
                if (number == null) {
                    if (et_proposer.getText().length() == 0) {
                        toast("请输入贷款申请人");
                        break;
                    } else if (et_address.getText().length() == 0) {
                        toast("请输入地址");
                        break;
                    } else if (et_area.getText().length() == 0) {
                        toast("请输入建筑面积");
                        break;
                    } else if (et_contact.getText().length() == 0) {
                        toast("请输入联系人");
                        break;
                    } else if (et_phone.getText().length() != 11) {
                        toast("请输入正确的手机号码");
                        break;
                    } else if (!Information.isEmail(et_email.getText().toString())) {
                        toast("请输入正确的邮箱");
                        break;
                    } else if (selectArea.size() == 0) {
                        toast("请选择区");
                        break;
                    } else if (selectCity.size() == 0) {
                        toast("请选择市");
                        break;
                    } else if (selectPro.size() == 0) {
                        toast("请选择省");
                        break;
                    }
                    // saveBaseInfo is asynchronous, and number is set only inside its callback.
                    // The callback opens organization selection once the save has succeeded.
                    saveBaseInfo();
                    break;
                }


                //跳至选择询价机构
                Intent intent1 = new Intent(this, SelectOrganizationActivity.class);
                // Reached only after number is set; the chosen area id tells the selection screen
                // which organizations to offer.
                if (selectArea.size() != 0) {
                    intent1.putExtra("areaId", selectArea.get(int_area).getId());
                    startActivityForResult(intent1, 0);
                }else{
                    toast("请选择区");
                }
                break;
            case R.id.submit:
                // member is filled only from a selection result and cleared when saving
                // organizations fails, so submit needs an organization choice first.
                if (member.size()==0) {
                    toast("请先选择估价机构");
                }else{
                    // saveAnnex leads on to submit: its success posts code 2 to the handler, which
                    // calls submit.
                    saveAnnex();
                }

                break;
            case R.id.upload:
                toast("click");
                break;
        }
    }

    /**
     * Builds the name list for the pressed address level from all, shows it in a popup, and
     * records the level in which.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.province:
                // Provinces are the entries whose parent id parses to 0. They are collected only
                // once and then kept, since they never depend on another choice.
                if (proList.size() == 0) {//第一次加载的时候
                    for (int i = 0; i < all.size(); i++) {
                        if (Integer.parseInt(all.get(i).getParentId()) == 0) {
                            proList.add(all.get(i).getName());
                            selectPro.add(new GetAllAreasBeanAnnex(all.get(i).getId(), all.get(i).getParentId(), all.get(i).getName()));
                        }
                    }
                }
                // Still empty after the scan means no entry had parent id 0.
                if (proList.size() == 0) {
                    toast("获取地区信息失败");
                } else {
                    showPopwindow(this.view, proList);
                }
                which = 1;
                break;
            case R.id.city:
                // Cities are rebuilt on every press from the chosen province's id, so they always
                // follow the current province. Integer.parseInt throws if an id is not numeric.
                if (selectPro.size() != 0) {
                    int parentId = Integer.parseInt(selectPro.get(int_pro).getId());
                    cityList.clear();
                    selectCity.clear();
                    for (int i = 0; i < all.size(); i++) {
                        if (Integer.parseInt(all.get(i).getParentId()) == parentId) {
                            cityList.add(all.get(i).getName());
                            selectCity.add(new GetAllAreasBeanAnnex(all.get(i).getId(), all.get(i).getParentId(), all.get(i).getName()));
                        }
                    }
                    showPopwindow(this.view, cityList);
                } else {
                    toast("请先选择省");
                }
                which = 2;
                break;
            case R.id.area:
                // Areas are rebuilt the same way from the chosen city's id; without a city list,
                // only a toast is shown.
                if (selectCity.size() != 0) {
                    areaList.clear();
                    selectArea.clear();
                    int parentId = Integer.parseInt(selectCity.get(int_city).getId());
                    for (int i = 0; i < all.size(); i++) {
                        if (Integer.parseInt(all.get(i).getParentId()) == parentId) {
                            areaList.add(all.get(i).getName());
                            selectArea.add(new GetAllAreasBeanAnnex(all.get(i).getId(), all.get(i).getParentId(), all.get(i).getName()));
                        }
                    }
                    showPopwindow(this.view, areaList);
                } else {
                    toast("请先选择市");
                }
                which = 3;
                break;
        }
    }

    /**
     * 保存基本的信息
     */
    public void saveBaseInfo() {
        // Without a network, the toast is the only effect, and number stays null.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        // The ProductType and PropertyId extras are sent under the keys PropertyType and
        // ProductId, each defaulting to 0 when missing.
        if (getIntent() != null) {
            int productType = getIntent().getIntExtra("ProductType", 0);
            int propertyId = getIntent().getIntExtra("PropertyId", 0);
            json.put("PropertyType", productType);
            json.put("ProductId", propertyId);
        }

        json.put("Proposer", et_proposer.getText().toString());
        // The caller's checks guarantee that all three select lists are non-empty before these
        // reads.
        json.put("Province", selectPro.get(int_pro).getId());
        json.put("City", selectCity.get(int_city).getId());
        json.put("County", selectArea.get(int_area).getId());
        json.put("DetailAddress", et_address.getText().toString());
        json.put("FloorAcreage", et_area.getText().toString());
        json.put("ContactPerson", et_contact.getText().toString());
        json.put("MobilePhone", et_phone.getText().toString());
        json.put("Email", et_email.getText().toString());
        if (et_ps.getText().length() != 0) {
            json.put("Remarks", et_ps.getText().toString());
        }
        // With no picked date, TimePoint is the text init wrote from the current time.
        if (date == null) {
            json.put("TimePoint", tv_date.getText());
        } else {
            json.put("TimePoint", date);
        }
        loger("json---" + json.toJSONString());
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));//设备的id
        header.put("version", VISSConstants.VERSION);//版本的信息
        // Authorization is userName and Token joined by a colon; with userName "u1" and Token "t9"
        // it is "u1:t9", and missing values become empty strings.
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        new VissHttpPostRequest<>(this, json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                loger("basic---" + result);
                JSONObject json = JSONObject.parseObject(result);
                // State 0 means success. Otherwise number stays null, so the next select press
                // validates and saves again.
                if (json.getIntValue("State") == 0) {
                    JSONObject data = json.getJSONObject("Data");
                    number = data.getString("Number");//获取询价单号
                    data.getString("Id");
                    if (selectArea.size() != 0) {
                        Intent intent1 = new Intent(FullReportActivity.this, SelectOrganizationActivity.class);
                        intent1.putExtra("areaId", selectArea.get(int_area).getId());
                        startActivityForResult(intent1, 0);
                    }
                }
            }
        }).execute(VISSConstants.SAVEBASEINFO3);

    }

    /**
     * 保存附件信息
     */
    public void saveAnnex() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("Number", number);
        loger("number---" + number);
        loger("json2--" + json);
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));//设备的id
        header.put("version", VISSConstants.VERSION);//版本的信息
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        new VissHttpPostRequest<>(this, json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "annex---" + result);
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("State") == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).execute(VISSConstants.SAVEATTACHEMENT2);

    }

    /**
     * 保存估价机构，选择完成后直接保存
     */
    public void saveOrganizations() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject caad = new JSONObject();
        JSONObject org = new JSONObject();
        caad.put("organizations", member);
        org.put("organizations", other);
        json.put("Number", number);
        json.put("CaadOrganizations", caad);
        json.put("OtherOrganizations", org);
        loger("organization-json---" + json.toJSONString());
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));//设备的id
        header.put("version", VISSConstants.VERSION);//版本的信息
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        new VissHttpPostRequest<>(this, json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "organizations---" + result);
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("State") != 0) {
                    member.clear();
                    handler.sendEmptyMessage(5);
                }
            }
        }).execute(VISSConstants.SAVEORGANIZATIONS2);
    }

    /**
     * 最后的提交按钮
     */
    public void submit() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("Number", number);
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));//设备的id
        header.put("version", VISSConstants.VERSION);//版本的信息
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        new VissHttpPostRequest<>(this, json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "submit---" + result);
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("State") == 0) {
                    toast("提交成功");
                    Intent intent = new Intent(FullReportActivity.this, EasyInquiryCompletedActivity.class);
                    intent.putExtra("complete", 3);
                    startActivityForResult(intent, 1);
                }
            }
        }).execute(VISSConstants.COMPLETE2);
    }

    /**
     * Both request codes act only on result code 200; any other code, such as leaving a screen
     * with Back, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 200) {
            return;
        }
        switch (requestCode) {
            case 0://选择询价机构之后
                // The selection screen returns the chosen member and other organizations as lists;
                // they replace the previous choice. Example: "A" and "B" display as "A,B".
                List<GetOrganizationsBeanData> memList = (List<GetOrganizationsBeanData>) data.getSerializableExtra("member");
                List<GetOrganizationsBeanData> otList = (List<GetOrganizationsBeanData>) data.getSerializableExtra("other");
                member.clear();
                other.clear();
                String estimate = "";
                for (GetOrganizationsBeanData org : memList) {
                    member.add((int) org.getId());
                    estimate = org.getOrganizeFullName();
                }
                for (GetOrganizationsBeanData org : otList) {
                    other.add((int) org.getId());
                    estimate = estimate + "," + org.getOrganizeFullName();
                }
                tv_select.setText(estimate);
                // Saved at once, so the server holds the choice before submit is pressed.
                saveOrganizations();
                break;
            case 1://返回的数据
                // The completion screen sends easy 200 to close the flow; this screen then returns
                // full 200 with result 200 to its own caller and finishes.
                int easy1 = data.getIntExtra("easy", 0);
                if (easy1 == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("full", 200);
                    setResult(200, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 选择地址时，弹出的popupWindow
     */
    private void showPopwindow(View mView, List<String> list) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_popupwindow, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and has a background drawable, so it takes touches and can be
        // closed by Back or a tap outside, which also runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        //设置PopupWindow显示的时候，背景变色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.showAsDropDown(mView);
        // The adapter holds the list passed in, not a copy made here.
        mListView = (ListView) view.findViewById(R.id.listview_popupwindow);
        mListView.setAdapter(new PopAdapter(list));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                // The id is only logged; the chosen position is what later requests use.
                String id = null;
                switch (which) {
                    case 1://选择的省份
                        tv_province.setText(proList.get(position));
                        // Picking a province resets the city and area labels, lists and positions.
                        int_pro=position;
                        int_city=0;
                        int_area=0;
                        cityList.clear();
                        selectCity.clear();
                        areaList.clear();
                        selectArea.clear();
                        tv_city.setText("请选择市");
                        tv_area.setText("请选择区");
                        id = selectPro.get(position).getId();
                        loger("proId---" + id);

                        break;
                    case 2://选择的城市
                        // Picking a city resets only the area label; the area lists are rebuilt on
                        // the next area press.
                        tv_city.setText(cityList.get(position));
                        int_city=position;
                        tv_area.setText("请选择区");
                        id = selectCity.get(position).getId();
                        loger("cityId---" + id);
                        break;
                    case 3://选择的区域
                        tv_area.setText(areaList.get(position));
                        int_area=position;
                        id = selectArea.get(position).getId();
                        loger("areaId---" + id);
                        break;
                }
                // Dismissing fires the dismiss listener below, which restores full window alpha.
                popupWindow.dismiss();
            }
        });
        // 当popWindow消失时候，背景色恢复
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including Back and outside taps, so the dim never
                // outlives the popup.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });


    }

    /**
     * Shows the given names one per row, reading the caller's list directly, so its count follows
     * any later change to that list.
     */
    class PopAdapter extends BaseAdapter {
        List<String> list;

        public PopAdapter(List<String> list) {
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder constructor stores itself as the row's tag, so reading the tag works
            // for both new and recycled rows.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(FullReportActivity.this, R.layout.popupwindow_item, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.tv_pop.setText(list.get(position));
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

}
