/*
 * Builds and submits a property price-inquiry form. getData sends a GET to INQUIRY_PAGE and parses
 * the reply into ib. It fills the header texts and splits the returned Codens into basic options,
 * which are the list rows, and advanced options, which back the footer row. Picker activities are
 * started with request codes, and onActivityResult writes their results into fields that the next
 * getData turns into query parameters. The adapter's getView both draws each row and records that
 * row's submit value in post_list, so postdata replays getView for every row, merges post_list and
 * postlist into one JSON body and posts it to ASSESSMENT_RESULT. A "success" price status reaches
 * the handler, which opens AssessActivity. The public static fields are the state that other
 * classes can reach.
 */
package com.torretro.vissapp.inquiry_history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.AdditionPropertyActivity;
import com.torretro.vissapp.activity.AdvancedOptionsActivity;
import com.torretro.vissapp.activity.AssessActivity;
import com.torretro.vissapp.activity.CommunityActivity;
import com.torretro.vissapp.activity.EditTextActvity;
import com.torretro.vissapp.activity.FloorActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.ModificationActivity;
import com.torretro.vissapp.activity.PropertyDataSourceActivity;
import com.torretro.vissapp.activity.SelectRoomNoActivity;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.AdditionPropertyBean;
import com.torretro.vissapp.javabean.Codens;
import com.torretro.vissapp.javabean.CodensBean;
import com.torretro.vissapp.javabean.Community_List;
import com.torretro.vissapp.javabean.DataSource;
import com.torretro.vissapp.javabean.InquiryHistoryBean;
import com.torretro.vissapp.javabean.InquiryHistoryBeanUnitId;
import com.torretro.vissapp.javabean.InquiryPostBean;
import com.torretro.vissapp.javabean.InquiryResultBean;
import com.torretro.vissapp.javabean.PriceInfo;
import com.torretro.vissapp.javabean.PropertyDataSource;
import com.torretro.vissapp.javabean.SyStemData;
import com.torretro.vissapp.util.VissUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.helper.StringUtil;

/**
 * 系统询价
 */

public class SystemInquiryActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which picker replied: 1 unit, 2 property type, 3 option
     * choice, 4 floor, 5 free text, 6 room, 7 community.
     */
    private static final int REQUEST1 = 1;
    private static final int REQUEST2 = 2;
    private static final int REQUEST3 = 3;
    private static final int REQUEST4 = 4;
    private static final int REQUEST5 = 5;
    private static final int REQUEST6 = 6;
    private static final int REQUEST7 = 7;

    private LinearLayout ll_back;
    private ImageView iv_reset;
    private TextView tv_reset;
    private TextView tv_assess;
    public static List<Codens> list = new ArrayList<Codens>();
    /**
     * Advanced-option field/value pairs, built by initPostList. postdata puts them last, so a
     * field name here overrides the same key from post_list or from the fixed keys.
     */
    public static List<InquiryPostBean> postlist = new ArrayList<InquiryPostBean>();
    /**
     * Every Codens from the last successful getData reply, cleared and refilled on each one before
     * it is split into basic and advanced options.
     */
    private final List<Codens> allCodens = new ArrayList<>();
    /**
     * One entry per basic-option field name, written by the adapter's getView. A re-render
     * replaces the entry for that field, so each field appears once.
     */
    private final List<InquiryPostBean> post_list = new ArrayList<InquiryPostBean>();
    /**
     * Unit suffixes copied from the UnitId entry whose Name equals the reply's UnitName. Both are
     * passed to the room picker, and roomUnit is appended to the address after a room pick.
     */
    String floorUnit = "";
    String roomUnit = "";
    private ListView lvBasicOptionsInquriy; //询价条目
    private InquiryHistoryAdapter adapter;
    private TextView tv_changehous;
    /**
     * Last reply parsed by getData. Most click handlers and postdata read ib.getData(), so they
     * rely on a getData reply having arrived.
     */
    public static InquiryHistoryBean ib = null;
    private ImageView iv_changehous;

    private TextView tv_name;

    //基本选项 和高级选项
    public static List<Codens> advanceOptions = new ArrayList<>();
    /**
     * Rows of the list adapter: the Codens whose DisplayName is "up". advanceOptions holds those
     * marked "down". Both are rebuilt on every successful getData.
     */
    public static List<Codens> basicOptions = new ArrayList<>();
    /**
     * Scratch reference used while writing a REQUEST3 result back into basicOptions.
     */
    private Codens s;

    /**
     * str and posin hold the selected text and row position from the last REQUEST3 result.
     */
    public String str;//传值
    public int posin;
    public String ms;
    public String tenementname;
    String tv_gaijixuan_name;
    private View v;


    private TextView tv_house, tv_type, tv_address, tv_room;
    private LinearLayout ll_house, ll_room, ll_type,ll_additionproperty,ll_advanced;
    private View v_additionProperty,v_advanced;

    /**
     * Row positions of the building-area, completion-year and orientation rows. getView records
     * them when it draws those rows, and each stays -1 until that happens. The assess button reads
     * areaIndex and towardIndex.
     */
    private int areaIndex = -1;
    private int yearIndex = -1;
    private int towardIndex = -1;
    private String unitId;
    private String unitName = "";
    private String roomName = "";
    /**
     * Community picked through REQUEST7. It supplies the address and the id for the Project level.
     */
    private Community_List info = null;
    /**
     * Property type value picked through REQUEST2. When it is non-empty, getData sends it as
     * propertyType4, and postdata uses it as the type code when the reply has none. A new
     * community and a successful assessment clear it.
     */
    private String propertyType4 = "";
    /**
     * Raw JSON of the last getData reply, stored before its State is checked. getData uses its
     * UnitId array to map a unit name to an id, and the unit row parses it again for unitIdArr.
     */
    private String data;
    /**
     * Set from the last reply's UnitId array just before SelectUnitIdActivity starts.
     */
    public static JSONArray unitIdArr;
    private JSONObject roomNoJson = null;
    /**
     * Room id from the last REQUEST6 result. When it is non-empty, getData appends it as roomId.
     */
    private String roomId = "";

    private String initialUnitName;

    private String initialRoomName;

    private String projectName = "";

    private String projectId = "";

    /**
     * propertyId, projectId and unitNo are copied from each successful reply and handed to the
     * unit and room pickers.
     */
    private int propertyId = 0;
    private String regionCode = "";
    private String unitNo = "";
    /**
     * Rebuilt at the start of every getData call and used as the GET target.
     */
    String url;
    String level;


    /**
     * Sent as the URL-encoded address query parameter. It is seeded from SyStemData and replaced
     * by a unit name, a room text or a community address as the user picks.
     */
    public static String address;

    /**
     * sp supplies DeviceId, userName and Token for the request headers. viss supplies the
     * PropertyTypeId that is put into the inquiry URL.
     */
    private SharedPreferences sp, viss;


    /**
     * Property types from the last reply. REQUEST2 and getData map a type value to its display
     * name through it.
     */
    public static List<PropertyDataSource> pdlist = new ArrayList<>();
    public static CodensBean cb;

    /**
     * what == 0 carries the InquiryResultBean from the POST callback. The Handler is created
     * during construction, so it is bound to the main looper, and AssessActivity is started from
     * the main thread with the bean under "inquiryResultBean".
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                InquiryResultBean ir = (InquiryResultBean) msg.obj;
                Intent intent = new Intent(SystemInquiryActivity.this, AssessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("inquiryResultBean", ir);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Result code 0 is RESULT_CANCELED, and returning early leaves all state as it was when a
     * picker is backed out of. Most cases store the picked value and call getData again so the
     * form matches the new selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            return;
        }
        // Only REQUEST1 uses "name", as the display name of the picked unit.
        String name = data.getStringExtra("name");
        switch (requestCode) {
            // Setting sd to level Building with the picked value makes the getData("", "") call
            // below send "&unitId=" plus that value, because both name arguments are empty.
            case REQUEST1:
                String value = data.getStringExtra("unitNO");
                Log.i("===", "value=-=-=unitNO" + value);
                if (ib != null)
                    ib.getData().setUnitNo(value);

                unitId = value;
                unitName = name==null?"":name;
                tv_house.setText(unitName);
                address = unitName;
                sd.setId(value);
                sd.setLevel("Building");
                getData("", "");
                break;
            // The picked value is looked up in pdlist to show its name. If no entry matches,
            // tv_type keeps its previous text.
            case REQUEST2:
                String value2 = data.getStringExtra("Property");
                if (ib != null && ib.getData() != null)
                    ib.getData().setPropertyTypeId(value2);

                for (int i = 0; i < pdlist.size(); i++) {
                    if (value2.equals(pdlist.get(i).getValue())) {
                        tv_type.setText(pdlist.get(i).getName());
                        break;
                    }
                }

                propertyType4 = value2;
                getData("", "");
                break;
            // A missing "position" defaults to 1. notifyDataSetChanged makes getView redraw, which
            // also refreshes that field's entry in post_list.
            case REQUEST3:
                str = data.getStringExtra("selectname");
                posin = data.getIntExtra("position", 1);
                s = basicOptions.get(posin);
                s.setValue(str);
                basicOptions.set(posin, s);
                adapter.notifyDataSetChanged();
                break;
            // The floor is stored on ib in brackets, for example "3-5" becomes "[3-5]". postdata
            // strips the brackets and splits the text into FloorId.
            case REQUEST4: {
                int position = data.getIntExtra("position", -1);
                String temp = data.getStringExtra("value");
                basicOptions.get(position).setValue(temp);

                ib.getData().setFloor("[" + temp + "]");
                adapter.notifyDataSetChanged();
                break;
            }

            // Position -1 means the editor sent no row, and then no option is changed.
            case REQUEST5: {
                String temp = data.getStringExtra("value");
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    basicOptions.get(position).setValue(temp);
                }
                Log.i("===", "vlaue--" + temp);
                adapter.notifyDataSetChanged();
                break;
            }

            // The room picker returns JSON with RoomId, UnitNumber and RoomNumber. The address
            // becomes the reply's unit name plus room number plus roomUnit, for example "B2" +
            // "1203" + "R" = "B21203R". getData is then called with the names, so the sd-level
            // branch is skipped and the unit id is found by name. Without "data", only the room
            // text is shown.
            case REQUEST6:

                String roomData = data.getStringExtra("data");
                if (roomData != null) {
                    JSONObject roomjsonData = JSONObject.parseObject(roomData);
                    roomId = roomjsonData.getString("RoomId");
                    unitName = roomjsonData.getString("UnitNumber")==null?"":roomjsonData.getString("UnitNumber");
                    roomName = roomjsonData.getString("RoomNumber")==null?"":roomjsonData.getString("RoomNumber");
                    if (!unitName.equals("")) {
                        String unitName2 = unitName + floorUnit;
                    }
                    address = ib.getData().getUnitName() + roomName + roomUnit;
                    getData(unitName, roomName);
                } else {
                    String value1n = data.getStringExtra("value");
                    tv_room.setText(value1n);
                }
                break;
            // The address prefers CommunityAddress and falls back to CommunityName when the
            // address is null or empty. Additional properties, property type and room are cleared
            // so nothing from the old community is sent. Any exception while setting sd is
            // printed, and getData still runs.
            case REQUEST7:
                Bundle bundle = data.getBundleExtra("bundle");
                info = (Community_List) bundle.getSerializable("community");
                if (info.getCommunityAddress() == null || info.getCommunityAddress().length() == 0) {
                    address = info.getCommunityName();
                }else{
                    address = info.getCommunityAddress();
                }
                Log.i("===", "address---" + address);
                Log.i("===", "info" + info.getCommunityAddress());
                AdditionPropertyActivity.carray = null;
                propertyType4 = "";
                roomId = "";
                try {
                    sd.setId(info.getCommunityId());
                    sd.setLevel("Project");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getData("", "");
                break;
        }
    }

    /**
     * Clears the static additional-property selection so it is not carried into a later inquiry.
     */
    @Override
    protected void onDestroy() {
        AdditionPropertyActivity.carray = null;
        super.onDestroy();
    }

    /**
     * SyStemData passed in the "name" extra. Its level and id choose which id parameter getData
     * sends when no unit or room name is given.
     */
    private SyStemData sd = null;

    @Override
    public void init() {
        setContentView(R.layout.activity_inquiry_history);
        sp = getSharedPreferences("set", 0);
        viss = getSharedPreferences("viss", 0);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_reset = (ImageView) findViewById(R.id.iv_reset);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_name = (TextView) findViewById(R.id.tv_name);


        // The extra is optional. Without it, sd stays null, no level-based id is sent and address
        // stays at its last static value.
        if (getIntent().getSerializableExtra("name") != null) {
            sd = (SyStemData) getIntent().getSerializableExtra("name");
            address = sd.getAddress();
            level = sd.getLevel();
        }
        Intent intent = getIntent();
        regionCode = intent.getStringExtra("regionCode");

        iv_changehous = (ImageView) findViewById(R.id.iv_changehous);
        tv_changehous = (TextView) findViewById(R.id.tv_changehous);
        tv_assess = (TextView) findViewById(R.id.tv_assess);
        lvBasicOptionsInquriy = (ListView) findViewById(R.id.listenquiry);
        ll_back.setOnClickListener(this);
        iv_reset.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        iv_changehous.setOnClickListener(this);
        tv_changehous.setOnClickListener(this);
        tv_assess.setOnClickListener(this);

        // getData later removes this footer or adds it back, depending on whether either of its
        // rows is visible.
        v = LayoutInflater.from(this).inflate(R.layout.enquiry, null);
        ll_advanced = (LinearLayout) v.findViewById(R.id.ll_advanced);
        ll_additionproperty = (LinearLayout) v.findViewById(R.id.ll_additionproperty);
        v_advanced = v.findViewById(R.id.v_add_advanced);
        v_additionProperty = v.findViewById(R.id.v_addition_property);
        lvBasicOptionsInquriy.addFooterView(v);
        View view = LayoutInflater.from(this).inflate(R.layout.tenement, null);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_room = (TextView) view.findViewById(R.id.tv_room);
        ll_room = (LinearLayout) view.findViewById(R.id.ll_room);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        ll_house = (LinearLayout) view.findViewById(R.id.ll_house);
        tv_house = (TextView) view.findViewById(R.id.tv_house);

        tv_address = (TextView) view.findViewById(R.id.tv_address);
        lvBasicOptionsInquriy.addHeaderView(view);
        adapter = new InquiryHistoryAdapter();
        lvBasicOptionsInquriy.setAdapter(adapter);
        getData(unitName, roomName);


        listener();

    }

    /**
     * Attaches the row and header/footer click handlers. Several of them read ib or data, so they
     * act on the last getData reply.
     */
    public void listener() {
        /**
         * 基本选项条目点击事件
         */
        lvBasicOptionsInquriy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // the list has a header view, so item positions are shifted by one
                    int position = i - 1;

                    // The row's DisplayType picks the editor. TextBox opens the text editor
                    // (REQUEST5). RangeFloor opens the floor picker (REQUEST4) with the current
                    // value and total floors. Any other type opens the option list (REQUEST3). A
                    // click on the header or footer gives a position outside basicOptions, and the
                    // catch below absorbs the resulting exception.
                    String displayType = basicOptions.get(position).getDisplayType();
                    Log.i("===", "===" + i);
                    if (displayType.equalsIgnoreCase("TextBox")) {
                        Intent intent = new Intent(SystemInquiryActivity.this, EditTextActvity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("name", basicOptions.get(position).getName());
                        if (basicOptions.get(position).getValue() != null)
                            intent.putExtra("value", basicOptions.get(position).getValue().toString());
                        startActivityForResult(intent, REQUEST5);


                    } else if (displayType.equalsIgnoreCase("RangeFloor")) {
                        Intent intent = new Intent(SystemInquiryActivity.this, FloorActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("val", basicOptions.get(position).getValue().toString());
                        intent.putExtra("value", ib.getData().getTotalFloor().toString());
                        startActivityForResult(intent, REQUEST4);

                    } else {
                        Intent intent = new Intent(SystemInquiryActivity.this, ModificationActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, REQUEST3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The current type id from the reply is passed so the picker can show the current choice.
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SystemInquiryActivity.this, PropertyDataSourceActivity.class);
                intent.putExtra("tenementname", tenementname);
                intent.putExtra("Id", ib.getData().getPropertyTypeId());
                startActivityForResult(intent, REQUEST2);
            }
        });
        // Started without a request code, so nothing comes back through onActivityResult.
        ll_advanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SystemInquiryActivity.this, AdvancedOptionsActivity.class);
                intent.putExtra("tv_property_name","高级选项");
                startActivity(intent);
            }
        });
        // Passes the reply's additional property types. The selection is read later from
        // AdditionPropertyActivity.carray.
        ll_additionproperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //附加物业类型跳转
                Intent intent = new Intent(SystemInquiryActivity.this, AdditionPropertyActivity.class);
                intent.putExtra("propertyTypeInfos", (Serializable) ib.getData().getPropertyTypeInfos());
                startActivity(intent);
            }
        });
        // unitIdArr is filled from the raw reply before the picker starts. The current unit number
        // is passed only when the reply has one.
        ll_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SystemInquiryActivity.this, SelectUnitIdActivity.class);
                unitIdArr = JSONObject.parseObject(data).getJSONObject("Data").getJSONArray("UnitId");
                if (ib.getData() != null && ib.getData().getUnitNo() != null)
                    intent.putExtra("unitNO", ib.getData().getUnitNo());
                intent.putExtra("propertyId", propertyId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("regionCode", regionCode);
                startActivityForResult(intent, REQUEST1);
            }
        });
        // Position -2 is passed as the "position" extra, along with the unit suffixes from the
        // last reply.
        ll_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(SystemInquiryActivity.this, SelectRoomNoActivity.class);
                    intent.putExtra("position", -2);
                    intent.putExtra("propertyId", propertyId);
                    intent.putExtra("unitNo", unitNo);
                    intent.putExtra("floorUnit", floorUnit);
                    intent.putExtra("roomUnit", roomUnit);
                    startActivityForResult(intent, REQUEST6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the views given this activity as their click listener in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_reset:
            case R.id.tv_reset:
                defineDialog();
                break;
            // Checks run in order: property type text, at least one basic option, a non-empty
            // building area, then orientation. An areaIndex of -1 means the area row was never
            // drawn and counts as empty. Orientation is only required when a DDLToward row has
            // been drawn.
            case R.id.tv_assess:
                if (tv_type.getText().toString().trim().length() == 0) {
                    toast("物业类型不能为空");
                } else {
                    if (basicOptions.size()==0){
                        toast("请检查所填写的信息是否有误");
                    } else {
                        if(areaIndex==-1 || basicOptions.get(areaIndex).getValue()==null || basicOptions.get(areaIndex).getValue().equals("")){
                            toast("建筑面积不能为空");
                        }else if (towardIndex != -1 && (basicOptions.get(towardIndex).getValue() == null || basicOptions.get(towardIndex).getValue().equals(""))) {
                            toast("主朝向不能为空");
                        } else {
                            postdata();
                        }
                    }
                }
                break;
            case R.id.tv_changehous:
                Intent intent = new Intent(this, CommunityActivity.class);
                startActivityForResult(intent, REQUEST7);
                break;
            default:

                break;
        }
    }

    /**
     * Asks for confirmation. On confirm, it clears unit, room, type and additional-property
     * selections and refetches the form with empty names.
     */
    private void defineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定重置表单？");


        builder.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        unitName = "";
                        unitId = "";
                        roomName = "";
                        getData("", "");
                        AdditionPropertyActivity.carray = null;
                        propertyType4 = "";
                        tv_type.setText("");
                    }
                });

        builder.setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }


    /**
     * Posts the assessment. The body holds the additional properties, fields from the last reply,
     * floor ids, each basic row's value from post_list and each non-null advanced value from
     * postlist. The headers carry DeviceId, version and "userName:Token" authorization.
     */
    private void postdata() {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(SystemInquiryActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {


            JSONObject json = new JSONObject();
            JSONArray jarray = new JSONArray();
            // Each chosen additional property becomes one object with its id, code, name, area and
            // checked flag. A null carray gives an empty "Additionals" array.
            if (AdditionPropertyActivity.carray != null) {
                for (AdditionPropertyBean bean : AdditionPropertyActivity.carray) {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("Id", bean.getPropertyTypeId());
                    jsonobject.put("AdditionalTerm", bean.getPropertyTypeCode());
                    jsonobject.put("PropertyTypeName", bean.getPropertyTypeName());
                    jsonobject.put("AdditionalArea", bean.getNum());
                    jsonobject.put("HavingProperty", bean.isChecked());
                    jarray.add(jsonobject);
                }
            }
            json.put("Additionals", jarray);
            json.put("SessionGuid", ib.getData().getSessionGuid());
            json.put("PropertyID", ib.getData().getPropertyID());
            json.put("PropertyTypeName", tv_type.getText());
            // The locally picked type is used only when the reply has no type code and a type was
            // picked. Otherwise the reply's code is sent.
            if(TextUtils.isEmpty(ib.getData().getPropertyTypeCode()) && !TextUtils.isEmpty(propertyType4))
                json.put("PropertyTypeCode", propertyType4);
            else
                json.put("PropertyTypeCode", ib.getData().getPropertyTypeCode());
            if(TextUtils.isEmpty(ib.getData().getPropertyTypeCode()) && !TextUtils.isEmpty(propertyType4))
                json.put("PropertyTypeId", propertyType4);
            else
                json.put("PropertyTypeId", ib.getData().getPropertyTypeCode());
            json.put("ProjectName", ib.getData().getProjectName());
            json.put("Address", ib.getData().getAddress());

            json.put("CommunityId", ib.getData().getCommunityId());


            // The room id is sent as a number. An id that is not numeric makes Long.valueOf throw.
            json.put("RoomNo", Long.valueOf(ib.getData().getRoomId()));
            json.put("RoomName", tv_room.getText().toString());
            json.put("UnitName", ib.getData().getUnitName());
            json.put("UnitId", ib.getData().getUnitNo());


            json.put("TotalFloor", ib.getData().getTotalFloor());
            // The floor is expected in brackets. "[3-5]" gives FloorId [3, 5] and "[2,4]" gives
            // [2, 4]. Text with neither separator adds no FloorId here.
            String floor = ib.getData().getFloor();

            if (floor.indexOf("-") > 0) {
                String substring = floor.substring(1, floor.length() - 1);
                String[] split = substring.split("-");
                int[] floor1 = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    floor1[i] = Integer.parseInt(split[i]);
                }
                json.put("FloorId", floor1);
            }
            if (floor.indexOf(",") > 0) {
                String substring = floor.substring(1, floor.length() - 1);
                String[] split = substring.split(",");
                int[] floor1 = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    floor1[i] = Integer.parseInt(split[i]);
                }
                json.put("FloorId", floor1);
            }

            // Calling getView with a null view builds every row, including rows never scrolled
            // into view. This way post_list holds a value for every basic option before it is
            // read.
            for (int i = 0; i < basicOptions.size(); i++) {
                adapter.getView(i, null, lvBasicOptionsInquriy);
            }
            // JSONObject.put replaces an existing key. post_list values therefore override the
            // fixed keys above, and postlist values, put last, override both.
            for (int i = 0; i < post_list.size(); i++) {
                json.put(post_list.get(i).getFieldName(), post_list.get(i).getValue());
            }
            loger("===Size--" + post_list.size());

            for (int i = 0; i < postlist.size(); i++) {
                if (postlist.get(i) != null && postlist.get(i).getValue() != null)
                    json.put(postlist.get(i).getFieldName(), postlist.get(i).getValue());
            }

            Map<String, String> setHeader = new HashMap<>();

            setHeader.put("DeviceId", sp.getString("DeviceId", ""));
            setHeader.put("version", VISSConstants.VERSION);
            setHeader.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            loger("json---" + json);
            // A reply with State 0 and non-empty Data is parsed into InquiryResultBean. Its
            // PriceInfo is a JSON string parsed a second time. Status "success" clears the type
            // and additional selections and passes the result to the handler. Any other status, or
            // a non-zero State, shows the failure popup. A null bean or PriceInfo does nothing.
            new VissHttpPostRequest<Object>(this, json, setHeader, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);

                    Logger.d(jsonObject);
                    int themeCode = jsonObject.getIntValue("State");
                    String data = jsonObject.getString("Data");
                    if (themeCode == 0 && data != null && !data.equals("")) {
                        InquiryResultBean ir = JSONObject.parseObject(data, InquiryResultBean.class);
                        if (ir != null) {
                            PriceInfo pi = JSONObject.parseObject(ir.getPriceInfo(), PriceInfo.class);
                            if (pi != null) {
                                String status = pi.getStatus();
                                if (status != null && status.equals("success")) {
                                    propertyType4 = "";
                                    AdditionPropertyActivity.carray = null;
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = ir;
                                    handler.sendMessage(msg);
                                } else {
                                    showErrorPopWindow();
                                }
                            }


                        }
                    } else {
                        showErrorPopWindow();
                    }
                }
            }).execute(VISSConstants.ASSESSMENT_RESULT);

        }
    }


    /**
     * Shows a centred failure popup that is three quarters of the screen wide, for example 810 px
     * on a 1080 px screen. The activity window is dimmed to alpha 0.4 while the popup is open. The
     * shortcut button opens the appraiser-service screen with the reply's address and region codes
     * and the building area.
     */
    private void showErrorPopWindow() {

        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) SystemInquiryActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_inquiry_failure, null);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_pop_cancel);
        TextView tv_shortcut = (TextView) contentView.findViewById(R.id.tv_pop_shortcut);
        DisplayMetrics dm = SystemInquiryActivity.this.getResources().getDisplayMetrics();
        int screenWith = dm.widthPixels;
        int xPos = screenWith * 3 / 4;
        final PopupWindow popupWindow = new PopupWindow(contentView, xPos, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        // The window alpha is reset to 1.0 in the dismiss listener below, so every way of closing
        // the popup undoes the dimming.
        WindowManager.LayoutParams lp = SystemInquiryActivity.this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        SystemInquiryActivity.this.getWindow().setAttributes(lp);

        popupWindow.showAtLocation(SystemInquiryActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(false);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_shortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SystemInquiryActivity.this, AppraiserServiceActivity.class);
                TwistModel model = new TwistModel();
                model.setAddress(ib.getData().getAddress());
                model.setPropertyType(Login.loginBean.getDefaultPropertyTypeId());
                // The reason is sent as the enum's ordinal, so the receiver depends on TwistEnum
                // keeping its order.
                model.setTwistReason(TwistEnum.SystemInquirySearchAddressNoFoundToQuickReturnPrice.ordinal());
                model.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
                intent.putExtra("twistModel", model);
                // areaIndex is valid here, because the assess button only calls postdata after
                // finding a value at that row.
                intent.putExtra("StructureArea", String.valueOf(basicOptions.get(areaIndex).getValue()));
                intent.putExtra("address", ib.getData().getAddress());
                intent.putExtra("ProvinceCode", ib.getData().getProvinceCode());
                intent.putExtra("RegionCode", ib.getData().getRegionCode());
                intent.putExtra("CountyCode", ib.getData().getCountyCode());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = SystemInquiryActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                SystemInquiryActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 刷新表单
     */
    public void getData(final String name, final String room_name) {

        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(SystemInquiryActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }

        String stree = "";
        // The sd-based id is used only when both names are empty. Building sends unitId,
        // Households sends roomId and Project sends ProjectId. For example, level "Project" with
        // id "88" gives "&ProjectId=88".
        if (sd != null && name.length() == 0 && room_name.length() == 0) {
            level = sd.getLevel();
            if (level.equalsIgnoreCase("Building")) {
                stree = "&unitId=" + sd.getId();
            } else if (level.equalsIgnoreCase("Households")) {
                stree = "&roomId=" + sd.getId();
            } else if (level.equalsIgnoreCase("Project")) {
                stree = "&ProjectId=" + sd.getId();
            }
        }

        // With names given, the unit name is matched against the previous reply's UnitId list, and
        // the first match adds its Value. For example, Name "B2" with Value "17" appends
        // "&unitId=17". No match adds nothing.
        if (data != null) {
            JSONObject jsonobject = JSONObject.parseObject(data);
            JSONObject json = jsonobject.getJSONObject("Data");
            if (json.getJSONArray("UnitId") != null) {
                JSONArray jsonArray = json.getJSONArray("UnitId");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (name.equals(jsonObject.getString("Name"))) {
                        stree = stree + "&unitId=" + jsonObject.getString("Value");
                        break;
                    }
                }
            }
        }




        try {
            // The URL is INQUIRY_PAGE, then the stored PropertyTypeId (0 if none), then the id
            // part, then the encoded address, then roomId and propertyType4 when they are set. If
            // building it throws, the exception is printed and url keeps the value from the
            // previous call.
            url = VISSConstants.INQUIRY_PAGE + viss.getLong("PropertyTypeId", 0) + stree + "&address=" + URLEncoder.encode(address, "UTF-8");
            if (roomId.length() != 0) {
                url += ("&roomId=" + roomId);
            }
            if (!propertyType4.equals("")) {
                url += ("&propertyType4=" + propertyType4);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The raw reply is stored in data before State is checked, so a later unit lookup uses the
        // newest reply even when it was an error.
        new VissHttpGetRequest<Object>(SystemInquiryActivity.this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {

                Log.i("result=======", result);
                data = null;
                data = result;
                JSONObject json = JSON.parseObject(result);
                Logger.d(json);
                int status = json.getIntValue("State");
                if (status == 0) {
                    try {
                        // If parsing fails, the exception is printed and ib keeps the previously
                        // parsed reply.
                        ib = JSONObject.parseObject(result, InquiryHistoryBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    projectId = ib.getData().getCommunityId();
                    propertyId = ib.getData().getPropertyID();
                    unitNo = ib.getData().getUnitNo();
                    JSONObject data = json.getJSONObject("Data");
                    List<InquiryHistoryBeanUnitId> unitId = ib.getData().getUnitId();
                    // The UnitId entry whose non-blank Name equals the reply's UnitName supplies
                    // floorUnit and roomUnit, and the last match wins. When nothing matches, both
                    // keep their earlier values.
                    if (unitId != null && unitId.size() != 0) {
                        for (InquiryHistoryBeanUnitId it : unitId) {
                            String itemName = it.getName();
                            if (!StringUtil.isBlank(itemName) && itemName.equals(data.getString("UnitName"))) {
                                floorUnit = it.getFloorUnit();
                                roomUnit = StringUtil.isBlank(it.getRoomUnit()) ? "" : it.getRoomUnit();
                            }
                        }
                    }

                    // Looks for the first room whose unit plus room number equals the current
                    // names, or whose RoomId equals the reply's together with the same room name
                    // or the same property-type code.
                    roomNoJson = ib.getData().getRoomNo();
                    if (roomNoJson != null && roomNoJson.size() != 0) {
                        JSONArray unitJson = roomNoJson.getJSONArray("RoomInfos");
                        for (int i = 0; i < unitJson.size(); i++) {
                            JSONObject jobj = unitJson.getJSONObject(i);
                            String unitNumber = jobj.getString("UnitNumber") == null ? "" : jobj.getString("UnitNumber");
                            String roomNumber = jobj.getString("RoomNumber") == null ? "" : jobj.getString("RoomNumber");
                            if ((unitNumber + roomNumber).equals(unitName + roomName)
                                    || (roomNumber.equals(ib.getData().getRoomName())
                                    && jobj.getString("RoomId").equals(ib.getData().getRoomId()))
                                    || (jobj.getString("PropertyType3").equals(ib.getData().getPropertyTypeCode())
                                    && jobj.getString("RoomId").equals(ib.getData().getRoomId()))) {
                                if (unitNumber != null && unitNumber.length() != 0) {
                                    unitNumber += floorUnit;
                                }
                                break;
                            }
                        }

                    }


                    // cb is parsed from the reply's Data object and supplies the property-type
                    // list copied into pdlist.
                    cb = JSONObject.parseObject(data.toJSONString(), CodensBean.class);
                    if (ib.getData().getProjectName() != null) {
                        projectName = ib.getData().getProjectName();
                        tv_name.setText(projectName);
                    }

                    // The room and unit texts are cleared when the reply lacks them, so a value
                    // from an earlier unit is not left on screen.
                    if (ib.getData().getRoomName() != null) {
                        initialRoomName = ib.getData().getRoomName();
                        tv_room.setText(initialRoomName);
                    }else{
                        tv_room.setText("");}
                    if (ib.getData().getAddress() != null) {

                        Log.i("address=========", ib.getData().getAddress());
                        tv_address.setText(ib.getData().getAddress());
                    }
                    if (ib.getData().getUnitName() != null) {
                        initialUnitName = ib.getData().getUnitName();
                        tv_house.setText(initialUnitName);
                    }else{
                        tv_house.setText("");}
                    pdlist.clear();
                    if (cb.getPropertyDataSource() != null && cb.getPropertyDataSource().size() != 0) {
                        pdlist.addAll(cb.getPropertyDataSource());
                    }
                    // Shows the name of the pdlist entry whose value equals the reply's type code.
                    // If several match, the last one is shown.
                    if (ib.getData().getPropertyTypeCode() != null) {
                        for (PropertyDataSource pd : pdlist) {
                            if (ib.getData().getPropertyTypeCode().equals(pd.getValue())) {
                                tv_type.setText(pd.getName());
                            }
                        }
                    }


                    // Options marked "up" become list rows and options marked "down" become
                    // advanced options. Any other DisplayName is dropped. Each RangeFloor row gets
                    // its choices rebuilt from the reply's TotalFloor.
                    allCodens.clear();
                    allCodens.addAll(ib.getData().getCodens());

                    basicOptions.clear();
                    advanceOptions.clear();


                    for (int i = 0; i < allCodens.size(); i++) {
                        Codens c = allCodens.get(i);

                        if (c.getDisplayName().equalsIgnoreCase("up")) {
                            if (c.DisplayType.equals("RangeFloor")) {
                                List<DataSource> dss = fillFloorDataWithTotalFloor(ib.getData().getTotalFloor());
                                c.DataSource = dss;
                            }
                            basicOptions.add(c);
                        } else if (c.getDisplayName().equalsIgnoreCase("down")) {
                            advanceOptions.add(c);
                        }
                    }



                    // Redrawing runs getView, which refreshes post_list and the area, year and
                    // orientation indices for the new rows.
                    adapter.notifyDataSetChanged();

                    // Runs after advanceOptions is rebuilt, so postlist matches this reply's
                    // advanced fields.
                    initPostList();


                    // Each footer row and its divider are shown only when there is data for them.
                    // The footer is removed when both rows are hidden. It is added back only when
                    // no footer is present, so it is never attached twice.
                    if (advanceOptions == null || advanceOptions.size() == 0) {
                        ll_advanced.setVisibility(View.GONE);
                        v_advanced.setVisibility(View.GONE);
                    } else {
                        ll_advanced.setVisibility(View.VISIBLE);
                        v_advanced.setVisibility(View.VISIBLE);
                    }
                    if (ib.getData().getPropertyTypeInfos() == null || ib.getData().getPropertyTypeInfos().size() == 0) {
                        ll_additionproperty.setVisibility(View.GONE);
                        v_additionProperty.setVisibility(View.GONE);
                    } else {
                        ll_additionproperty.setVisibility(View.VISIBLE);
                        v_additionProperty.setVisibility(View.VISIBLE);
                    }
                    if (ll_advanced.getVisibility() == View.GONE && ll_additionproperty.getVisibility() == View.GONE) {
                        lvBasicOptionsInquriy.removeFooterView(v);
                    } else if (lvBasicOptionsInquriy.getFooterViewsCount() == 0) {
                        lvBasicOptionsInquriy.addFooterView(v);
                    }

                } else {
                    // A non-zero State shows the server's Message and leaves the form as it was.
                    toast(json.getString("Message"));
                }
            }
        }).execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName","")+":"+sp.getString("Token","") );
    }

    /***
     * 获取高级选项
     */
    private void initPostList() {
        for (int i = 0; i < advanceOptions.size(); i++) {
            Codens codens = advanceOptions.get(i);
            Object value2 = codens.getValue();
            List<DataSource> dataSourceList = new ArrayList<>();
            dataSourceList.addAll(codens.getDataSource());
            Object obj = null;
            if (value2 != null) {
                if ("TextBox".equals(codens.getDisplayType())) {
                    for (DataSource s : dataSourceList) {
                        if (codens.getValue().toString().equals(s.getValue().toString())) {
                            obj = s.getName();
                            break;
                        }
                        if (codens.getValue().toString().equals(s.getName())) {
                            obj = s.getName();
                            break;
                        }
                    }


                }

                if (codens.getDisplayType().equals("RadioBox")) {
                    for (DataSource s : dataSourceList) {
                        if (codens.getValue().toString().equals(s.getValue().toString())) {
                            obj = s.getName();
                            break;
                        }
                    }
                }

                if (codens.getDisplayType().equals("DDLToward")) {
                    for (DataSource s : dataSourceList) {
                        if (codens.getValue().toString().equals(s.getValue().toString())) {
                            obj = s.getName();
                            break;
                        }
                        if (codens.getValue().toString().equals(s.getName())) {
                            obj = s.getName();
                            break;
                        }
                    }
                }

                try {

                    // The CheckBox value is cast to JSONArray. A failed cast or lookup is printed,
                    // and obj keeps what the earlier branches set.
                    if (codens.getDisplayType().equals("CheckBox")) {

                        JSONArray ja = (JSONArray) codens.getValue();
                        String[] arr = new String[ja.size()];
                        for (int k = 0; k < ja.size(); k++) {
                            for (DataSource s : dataSourceList) {
                                if (ja.get(k).equals(s.getValue().toString())) {
                                    arr[k] = s.getName();
                                    break;
                                }
                                if (ja.get(k).equals(s.getName())) {
                                    arr[k] = s.getName();
                                    break;
                                }
                            }
                        }
                        obj = arr;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            String fieldName = codens.getFieldName();
            InquiryPostBean bp = new InquiryPostBean(fieldName, obj);
            // The first entry with the same field name is removed and the new one is appended, so
            // a re-run moves each field to the end of postlist.
            for (int j = 0; j < postlist.size(); j++) {

                if (postlist.get(j).getFieldName().equals(fieldName)) {
                    postlist.remove(j);
                    break;
                }
            }


            postlist.add(bp);


        }
    }


    /**
     * Builds floor choices from a [start, end] pair. A null list, a list of a size other than 2,
     * or start > end all give an empty list. Equal bounds give the single floor. Otherwise floor 0
     * is skipped, so [-2, 3] gives -2, -1, 1, 2, 3.
     */
    public List<DataSource> fillFloorDataWithTotalFloor(List<Integer> TotalFloor) {

        if (TotalFloor == null) {
            return new ArrayList<DataSource>();
        }
        if (TotalFloor.size() != 2) {
            return new ArrayList<DataSource>();
        }
        int start = TotalFloor.get(0);
        int end = TotalFloor.get(1);
        if (start > end) {
            return new ArrayList<DataSource>();
        }
        if (start == end) {
            DataSource ds = new DataSource();
            ds.setName(String.valueOf(start));
            ds.setValue(String.valueOf(start));
            List<DataSource> list = new ArrayList<>();
            list.add(ds);
            return list;
        }

        // Name and Value are the same decimal text, so a picked floor can be matched either way.
        List<DataSource> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {

            if (i == 0) {
                continue;
            }
            DataSource ds = new DataSource();
            ds.setName(String.valueOf(i));
            ds.setValue(String.valueOf(i));
            list.add(ds);
        }
        return list;
    }


    /**
     * Row view cache kept in each row's tag, so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_name;
        TextView tv_name, tv_value;

        public ViewHolder(View v) {
            iv_name = (ImageView) v.findViewById(R.id.iv_name);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_value = (TextView) v.findViewById(R.id.tv_value);
        }
    }

    /**
     * 基本选项的适配器
     */
    class InquiryHistoryAdapter extends BaseAdapter {
        ViewHolder holder = null;
        String type;

        @Override
        public int getCount() {

            return basicOptions.size();

        }

        @Override
        public Object getItem(int i) {
            return basicOptions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {

            Object obj2 = null;
            if (v == null) {
                v = View.inflate(SystemInquiryActivity.this, R.layout.enquiry_item, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // For TextBox rows, StructureArea notes areaIndex and shows a prompt when empty.
            // CompletionYear notes yearIndex. The submit value is the value's text, or null when
            // no value is set.
            Codens codens = basicOptions.get(i);
            try {
                if (codens != null && codens.getDisplayType().equals("TextBox")) {
                    if (codens.getFieldName().equals("StructureArea")) {
                        areaIndex = i;
                        if (codens.getValue() == null) {
                            holder.tv_name.setText(codens.getName());
                            holder.tv_value.setText("请输入建筑面积");
                        } else {

                            holder.tv_name.setText(codens.getName());

                            if (codens.getValue() != null) {
                                holder.tv_value.setText(String.valueOf(codens.getValue()));
                                obj2 = codens.getValue().toString();
                            }


                        }
                    } else if (codens.getFieldName().equals("CompletionYear")) {
                        yearIndex = i;
                        if (codens.getValue() == null) {
                            holder.tv_name.setText(codens.getName());
                            holder.tv_value.setText("请输入竣工年份");
                        } else {

                            holder.tv_name.setText(codens.getName());


                            if (codens.getValue() != null) {


                                holder.tv_value.setText(String.valueOf(codens.getValue()));
                                obj2 = codens.getValue().toString();
                            }

                        }
                    } else {

                        holder.tv_name.setText(codens.getName());


                        if (codens.getValue() != null) {
                            holder.tv_value.setText(String.valueOf(codens.getValue()));
                            obj2 = codens.getValue().toString();
                        }

                    }

                }

                // CompletionYear is handled again whatever its DisplayType, and the raw value
                // replaces the text form as the submit value.
                if (codens.getFieldName().equals("CompletionYear")) {
                    yearIndex = i;
                    if (codens != null) {

                        holder.tv_name.setText(codens.getName());


                        if (codens.getValue() != null) {
                            holder.tv_value.setText("" + codens.getValue());
                            obj2 = codens.getValue();
                        }

                    }
                }
                // The stored orientation value is compared with each DataSource value. The
                // matching name is shown and submitted, and the last match wins. For example,
                // value "3" with source (3, "South") submits "South".
                if (codens != null && !TextUtils.isEmpty(codens.getDisplayType()) && codens.getDisplayType().equals("DDLToward")) {
                    towardIndex = i;
                    holder.tv_name.setText(codens.getName());

                    String val = (String) codens.getValue();

                    if (codens.getDataSource() != null) {
                        for (int s = 0; s < codens.getDataSource().size(); s++) {
                            if (val != null && val.equals(codens.getDataSource().get(s).getValue().toString())) {
                                holder.tv_value.setText(codens.getDataSource().get(s).getName());
                                obj2 = codens.getDataSource().get(s).getName();
                            }
                        }

                    }


                }
                // A string value "3-5" submits [3, 5] and "4" submits [4, 4]. A two-element array
                // is shown low to high, so [8, 2] shows "2-8" but is submitted unchanged. A
                // non-numeric part throws NumberFormatException, and the catch below then skips
                // this row's post_list update.
                if (codens.getDisplayType().equals("RangeFloor")
                        && codens != null) {
                    holder.tv_name.setText(codens.getName());
                    if (codens.getValue() instanceof String) {
                        String strVal = codens.getValue().toString();

                        if (!TextUtils.isEmpty((String) codens.getValue())) {
                            holder.tv_name.setText(codens.getName());
                            holder.tv_value.setText((String) codens.getValue());
                        }
                        if (strVal.indexOf("-") > 0) {
                            String[] arr = strVal.split("-");
                            int[] ints = new int[arr.length];
                            for (int j = 0; j < arr.length; j++) {
                                ints[j] = Integer.parseInt(arr[j]);
                            }
                            obj2 = ints;
                        } else {
                            int[] ints = new int[2];
                            int x = Integer.parseInt(strVal);
                            ints[0] = x;
                            ints[1] = x;

                            obj2 = ints;
                        }
                    } else {
                        if (((JSONArray) codens.getValue()).size() == 2) {
                            String str1 = ((JSONArray) codens.getValue()).get(0).toString();
                            String str2 = ((JSONArray) codens.getValue()).get(1).toString();
                            int int1 = Integer.parseInt(str1);
                            int int2 = Integer.parseInt(str2);
                            if (int1 == int2) {
                                holder.tv_name.setText(codens.getName());
                                holder.tv_value.setText(str1);
                            }
                            if (int1 > int2) {
                                holder.tv_name.setText(codens.getName());
                                holder.tv_value.setText(str2 + "-" + str1);
                            }
                            if (int1 < int2) {
                                holder.tv_name.setText(codens.getName());
                                holder.tv_value.setText(str1 + "-" + str2);
                            }

                        }
                        obj2 = codens.getValue();
                    }
                }


                type = codens.getDisplayType();
                // The existing entry for this field is removed before the new one is appended, so
                // the latest render replaces it and the field appears once.
                String fieldName = codens.getFieldName();
                InquiryPostBean bp = new InquiryPostBean(fieldName, obj2);
                for (int j = 0; j < post_list.size(); j++) {

                    if (post_list.get(j).getFieldName().equals(fieldName)) {
                        post_list.remove(j);
                        break;
                    }
                }

                post_list.add(bp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return v;
        }
    }

}
