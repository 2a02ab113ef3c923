/*
 * Runs a property search screen: the property type passed in the intent picks a type key, and each
 * edit of the search box (or an Enter press) sends a GET query combining that key, region codes
 * saved in the "viss" preferences and the typed name. The JSON reply is parsed into the shared
 * list that the inner adapter renders, and tapping a row opens the inquiry page for that item. An
 * Enter search that finds nothing offers a dialog leading to manual appraisal, and the strip shown
 * while text is present opens the quick price page. init() must finish its type lookup before
 * listener() attaches the search handlers.
 */
package com.torretro.vissapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.AppraiserActivity;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.PropertyTypeEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.javabean.SyStemData;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.VissUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SystemPropertyActivity extends BaseActivity {
    private EditText           et_name;
    private SystemPropertyAdapter adapter;
    private ListView              lv_systemlist;
    private TextView              tv_cancel;
    /**
     * Shared by the network callback, the adapter and the row click handler; it is cleared before
     * each query and refilled only when the reply reports success.
     */
    public List<SyStemData>       list     = new ArrayList<SyStemData>();
    private SharedPreferences     viss;
    /**
     * Preferences "set", read in getData() for the device id, user name and token sent with every
     * request.
     */
    private SharedPreferences     sp;
    private long propertyCode;
    /**
     * Type key appended to the query URL; it stays null when the intent's code matches no
     * PropertyTypeEnum, because init() returns before assigning it.
     */
    private String code;

    /**
     * Visible only while the trimmed search text is non-empty; clicks are routed to onClick().
     */
    private LinearLayout mLinearLayout_First;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_system_property);
        sp = getSharedPreferences("set", MODE_PRIVATE);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        lv_systemlist = (ListView) findViewById(R.id.lv_systemlist);
        adapter = new SystemPropertyAdapter(this);
        lv_systemlist.setAdapter(adapter);

        mLinearLayout_First = (LinearLayout) findViewById(R.id.linearlayout_first);
        // Registered before the type check, so this strip still responds to clicks even when
        // init() returns early.
        mLinearLayout_First.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        propertyCode = getIntent().getLongExtra("propertyCode", 0L);
        PropertyTypeEnum pte = PropertyTypeEnum.valueByCode(propertyCode);
        // With no matching type, init() returns before listener(), so typing, Enter, row taps and
        // the cancel label get no handlers.
        if(pte == null){
            toast("暂无默认物业类型");
            return;
        }
        // Maps the enum to its lowercase query key, e.g. Land gives "land"; every constant not
        // listed, including any residential one, falls to "resident".
        switch (pte){
            case Office:
                code = "office";
                break;
            case Business:
                code = "business";
                break;
            case Industury:
                code = "industury";
                break;
            case Land:
                code = "land";
                break;
            case Multiple:
                code = "multiple";
                break;
            default:
                code = "resident";
        }
        listener();
    }

    /**
     * Neither value is changed in this class, so every query asks for page 0 with 15 rows.
     */
    int index = 0;
    int size  = 15;
    /**
     * 事件处理
     */
    public void listener() {
        et_name.setOnKeyListener(onKey);

        // Searches on every edit rather than waiting for a submit, so each keystroke issues one
        // request.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = et_name.getText().toString().trim();
                // trim() never returns null, so only the empty check matters; input of only spaces
                // trims to "" and takes the hide-and-clear branch.
                if (name != null && !name.equals("")) {//name值为空，搜索-按钮不可点击
                    mLinearLayout_First.setVisibility(View.VISIBLE);//显示
                    viss = getSharedPreferences("viss", MODE_PRIVATE);
                    // The county and region codes come from the "viss" preferences, falling back
                    // to fixed defaults when the keys were never saved.
                    String countyCode = viss.getString("Children", "1");
                    String regionCode = viss.getString("Id", "2");
                    try {
                        // UTF-8 is a charset every Java runtime must support, so the catch does
                        // not run in practice and the encoded name is always used.
                        name = URLEncoder.encode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    loger("name--" + name);
                    // With code "office", region "2", county "1" and name "abc" this yields
                    // SYSTEM_ENQUIRY +
                    // "office&ProvinceCode=&RegionCode=2&CountyCode=1&Name=abc&PageIndex=0&PageSize=15";
                    // ProvinceCode is always sent empty.
                    String url = VISSConstants.SYSTEM_ENQUIRY + code
                            + "&ProvinceCode=&RegionCode=" + regionCode + "&CountyCode"
                            + "=" + countyCode + "&Name=" + name + "&PageIndex=" + index + "&PageSize=" + size;

                    Log.i("url=========", url);
                    // Passing false means an empty result from a typed search never opens the
                    // manual appraisal dialog.
                    getData(url,false);
                    // Clears the rows of the previous query from the screen; the callback refills
                    // the list when the reply arrives.
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    mLinearLayout_First.setVisibility(View.GONE);//隐藏
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        lv_systemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Hides the soft keyboard before leaving so it is not left open over the next
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                Intent intent = new Intent(SystemPropertyActivity.this, SystemInquiryActivity.class);
                SyStemData syStemData = list.get(position);
                // The whole row object travels under "name", and the city code is sent separately
                // as "regionCode".
                intent.putExtra("name", syStemData);
                intent.putExtra("regionCode",syStemData.getCityCode());
                startActivity(intent);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Handles the Enter key as an explicit search; unlike the text watcher it sends no
     * ProvinceCode or CountyCode and does not skip empty text.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so the search fires once per
            // press rather than again on key release.
            if (keyCode == 66 && event.getAction() == 0) {
                String name = et_name.getText().toString().trim();
                viss = getSharedPreferences("viss", MODE_PRIVATE);
                String countyCode = viss.getString("Children", "1");
                String regionCode = viss.getString("Id", "2");
                try {
                    String url = VISSConstants.SYSTEM_ENQUIRY + code +
                            "&RegionCode=" + regionCode + "&Name="
                            + URLEncoder.encode(name, "UTF-8") + "&PageIndex=" +
                            index + "&PageSize=" + size;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // true enables the "not found" dialog in the callback when this search returns
                    // no rows.
                    getData(url,true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Returning false leaves the key unconsumed, so the EditText still gets its normal
            // Enter handling.
            return false;
        }
    };

    /**
     * Issues one GET for url; bo selects whether an empty result offers manual appraisal (true
     * only from the Enter handler).
     */
    public void getData(String url,final boolean bo) {

        // 如果网络没有连接，提示用户去设置
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        // The listener receives the raw response body; everything below runs once per completed
        // request.
        VissHttpGetRequest<?> request = new VissHttpGetRequest(new HttpListener() {

            @Override
            public void onHttpListener(String json) {
                // 将json转换成数据对象

                JSONObject jsonObject = JSONObject.parseObject(json);
                // State 0 is the success case; any other value shows the server's Message and
                // leaves the list unchanged.
                int state = jsonObject.getIntValue("State");
                if (state == 0) {
                    JSONArray jsonData = jsonObject.getJSONArray("Data");

                    // Cleared again here so rows from an earlier reply are replaced, not appended
                    // to.
                    list.clear();
                    for (int i = 0; i < jsonData.size(); i++) {
                        JSONObject jsonObject2 = jsonData.getJSONObject(i);
                        String address = jsonObject2.getString("Address");
                        String cityCode = jsonObject2.getString("CityCode");
                        String countyCode = jsonObject2.getString("CountyCode");
                        // getLongValue yields 0 when Id is absent, so such a row is stored with id
                        // "0"; e.g. 1234 becomes "1234".
                        long id = jsonObject2.getLongValue("Id");
                        String level = jsonObject2.getString("Level");
                        String propertyType = jsonObject2.getString("PropertyType");
                        String projectName = jsonObject2.getString("projectName");

                        SyStemData sData = new SyStemData();
                        sData.setAddress(address);
                        sData.setCityCode(cityCode);
                        sData.setCountyCode(countyCode);
                        sData.setLevel(level);
                        sData.setId(String.valueOf(id));
                        sData.setPropertyType(propertyType);
                        sData.setProjectName(projectName);

                        list.add(sData);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    toast(jsonObject.getString("Message"));
                }
                // After an Enter search the list was emptied at key press, so a failed reply as
                // well as a successful empty one leads to this dialog.
                if(list.size() == 0 && bo){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SystemPropertyActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("您所搜索的地址:\"" + et_name.getText().toString().trim() + "\"未找到,是否转人工估价服务");
                    builder.setPositiveButton("转人工询价", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(SystemPropertyActivity.this, AppraiserActivity.class);
                            Bundle bundle = new Bundle();
                            // The typed address is read again at click time and nested in a Bundle
                            // stored under the extra "bundle".
                            bundle.putString("address",et_name.getText().toString().trim());
                            i.putExtra("bundle",bundle);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Sends the URL, device id, app version and "userName:Token"; with nothing saved the last
        // argument is just ":".
        request.execute(url,sp.getString("DeviceId",""),VISSConstants.VERSION,sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Only the first strip is handled; clicks from any other view fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linearlayout_first:
                // loginBean supplies the default property type below, so without it the jump is
                // refused with a toast.
                if(Login.loginBean == null){
                    toast("初始化数据失败，请重新登录!");
                    return ;
                }
                /**
                 * 跳转 到快速要价页面
                 */
                Intent intent=new Intent(SystemPropertyActivity.this,AppraiserServiceActivity.class);
                Bundle bundle = new Bundle();
                TwistModel model = new TwistModel();
                model.setAddress(et_name.getText().toString().trim());
                model.setPropertyType(Login.loginBean.getDefaultPropertyTypeId());
                // Uses the ordinal, so the number sent depends on the declaration order of
                // TwistEnum constants; reordering them changes it.
                model.setTwistReason(TwistEnum.SystemInquirySearchAddressNoFoundToQuickReturnPrice.ordinal());
                model.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
                bundle.putSerializable("twistModel",model);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads the outer activity's list directly, so notifyDataSetChanged() after any list change is
     * what keeps the ListView consistent.
     */
    class SystemPropertyAdapter extends BaseAdapter {
        Context        context;
        LayoutInflater inflater;

        public SystemPropertyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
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
            // The row position doubles as its id, so ids are not stable across searches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.property_item, null);
                viewHoder = new ViewHoder(convertView);
            }

            // The ViewHoder constructor stores itself as the view's tag, so this lookup works both
            // for a freshly inflated view and for a recycled one.
            viewHoder = (ViewHoder) convertView.getTag();

            SyStemData data = list.get(position);

            // Single-line layout is used when the project name is the literal text "null", empty
            // or missing, or the address is empty; otherwise both lines are shown.
            if("null".equals(data.getProjectName()) || TextUtils.isEmpty(data.getAddress()) || TextUtils.isEmpty(data.getProjectName())){
                viewHoder.signleLineLayout.setVisibility(View.VISIBLE);
                viewHoder.doubleLineLayout.setVisibility(View.GONE);
                // Icon rule: Level "Project" shows the office icon when PropertyType is "office"
                // and the project icon otherwise, "Building" shows the building icon, and any
                // other level shows households.
                if(data.getLevel().equals("Project")){
                    viewHoder.iv_propery_singleLine.setImageResource("office".equals(data.getPropertyType()) ? R.drawable.office : R.drawable.project);
                }else if(data.getLevel().equals("Building")){
                    viewHoder.iv_propery_singleLine.setImageResource(R.drawable.building);
                }else{
                    viewHoder.iv_propery_singleLine.setImageResource(R.drawable.households);
                }

                viewHoder.tv_address.setText(data.getAddress());

                if(!TextUtils.isEmpty(data.getCountyCode())){
                    // County code must be numeric text, because it is parsed with Long.parseLong
                    // before being turned into a place name.
                    viewHoder.tv_countyName_line.setText(ProvinceCityRegionUtils.fromCodeGetAddress(SystemPropertyActivity.this,Long.parseLong(data.getCountyCode())));
                }else{
                    viewHoder.tv_countyName_line.setText("");
                }
            }else{
                viewHoder.doubleLineLayout.setVisibility(View.VISIBLE);
                viewHoder.signleLineLayout.setVisibility(View.GONE);
                if(data.getLevel().equals("Project")){
                    viewHoder.iv_property.setImageResource("office".equals(data.getPropertyType()) ? R.drawable.office : R.drawable.project);
                }else if(data.getLevel().equals("Building")){
                    viewHoder.iv_property.setImageResource(R.drawable.building);
                }else{
                    viewHoder.iv_property.setImageResource(R.drawable.households);
                }
                viewHoder.tv_name.setText(data.getAddress());
                // In this branch the project name was already checked non-empty by the layout
                // test, so this condition always holds.
                if(!TextUtils.isEmpty(data.getProjectName())){
                    viewHoder.tv_villageName.setText(list.get(position).getProjectName());
                }

                if(!TextUtils.isEmpty(data.getCountyCode())){
                    viewHoder.tv_countyName.setText(ProvinceCityRegionUtils.fromCodeGetAddress(SystemPropertyActivity.this,Long.parseLong(list.get(position).getCountyCode())));
                }else{
                    viewHoder.tv_countyName.setText("");
                }
            }
            return convertView;
        }

        /**
         * Caches the views of both layouts at once, since a recycled row may switch between
         * single-line and double-line display.
         */
        class ViewHoder {
            TextView tv_name, tv_villageName, tv_countyName,tv_countyName_line, tv_address;
            ImageView iv_property,iv_propery_singleLine;
            RelativeLayout signleLineLayout,doubleLineLayout;

            public ViewHoder(View convertView) {
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                iv_property = (ImageView) convertView.findViewById(R.id.iv_property);
                tv_villageName = (TextView) convertView.findViewById(R.id.tv_village_name);
                tv_countyName = (TextView) convertView.findViewById(R.id.tv_county_name);
                signleLineLayout = (RelativeLayout) convertView.findViewById(R.id.ll_single_line);
                doubleLineLayout = (RelativeLayout) convertView.findViewById(R.id.rel_double_line);
                iv_propery_singleLine = (ImageView)convertView.findViewById(R.id.iv_property_single);
                tv_address = (TextView) convertView.findViewById(R.id.tv_address_single);
                tv_countyName_line = (TextView) convertView.findViewById(R.id.tv_county_name_single);

                convertView.setTag(this);
            }
        }
    }
}
