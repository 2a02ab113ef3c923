/*
 * Runs the login screen: it checks the form, posts the hashed credentials and, if the server
 * accepts them, opens HomeActivity and stores the returned session and defaults. On success it
 * caches the user bean, writes the token, device id, account and (if remembered) the password to
 * the "set" preferences, and names the per-user databases. It then clears those databases in the
 * background and fetches the user's details. It also sets up the push tag, saves the default
 * property and area to the "viss" preferences, and registers the push id. The order matters
 * because the later requests read back the token, device id and account that were committed before
 * them.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.luck.picture.lib.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.http.upload.DBInfo;
import com.torretro.vissapp.http.upload.DBManager;
import com.torretro.vissapp.http.upload.SecondDBManager;
import com.torretro.vissapp.http.upload.SecondDbInfo;
import com.torretro.vissapp.javabean.BusinessInformBeanData;
import com.torretro.vissapp.javabean.CityData;
import com.torretro.vissapp.javabean.DetailsBean;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.javabean.LoginBean;
import com.torretro.vissapp.javabean.MessageChatBeanData;
import com.torretro.vissapp.javabean.SystemInformBeanItems;
import com.torretro.vissapp.sqlite.ChatDBManager;
import com.torretro.vissapp.sqlite.MsgDBManager;
import com.torretro.vissapp.sqlite.SysDBManager;
import com.torretro.vissapp.util.MD5;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The five database manager fields are assigned only inside LogAsync, on its background thread.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private DBManager db;
    private SecondDBManager secondDb;
    private MsgDBManager msgDb;//消息中心
    private ChatDBManager chatDb;//聊天
    private SysDBManager sysDb;//系统消息
    private EditText et_name;
    private EditText et_pwd;
    private Button btn_login;
    private TextView mTextView_Change_Host;
    private TextView forget_password;
    private LinearLayout ll_pick;
    private ImageView iv_pick;
    /**
     * True means the password is saved to "set" after a successful login; each tap on ll_pick
     * flips it and swaps the icon.
     */
    private boolean flag = true;
    private SharedPreferences setting;//存放用户数据
    private SharedPreferences viss;//存放物业数据
    private SharedPreferences.Editor editor;
    /**
     * Static so other screens can reach the last successful login result; it stays null until a
     * login succeeds.
     */
    public static LoginBean lb ;
    public static List<GetAllAreasBeanData> cityList = new ArrayList<>();
    @Override
    public void init() {
        setContentView(R.layout.activity_login);
        setting = this.getSharedPreferences("set", Context.MODE_PRIVATE);
        viss = this.getSharedPreferences("viss",Context.MODE_PRIVATE);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_name = (EditText) findViewById(R.id.user_name);
        et_pwd = (EditText) findViewById(R.id.user_pwd);
        forget_password=(TextView) findViewById(R.id.forget_password);
//记住密码开关
        ll_pick=(LinearLayout) findViewById(R.id.ll_pick);
        iv_pick=(ImageView) findViewById(R.id.iv_pick);
//给账号密码赋值，光标移到名称末尾
        et_name.setText(setting.getString("userName", ""));
        et_name.setSelection(et_name.getText().length());
        et_pwd.setText(setting.getString("passWord", ""));
//修改host
        mTextView_Change_Host = (TextView) findViewById(R.id.tv_change_host);
        mTextView_Change_Host.setOnClickListener(this);
        listener();
    }

    public void listener() {
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = et_name.getText() + "";
                String password = et_pwd.getText() + "";
                // Login only goes ahead when both the account and the password text are non-empty;
                // otherwise a prompt is shown and no request is made.
                if (name != null && !name.equals("") & password != null & !password.equals("")) {
                    if (VissUtils.isNetworkConnected(LoginActivity.this)) {
                        login();
                    } else {
                        toast("网络异常");
                    }
                } else {
                    toast("请输入用户名密码");
                }
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toast("请拨打 021-55550100 或登录桌面版VISS系统，获取密码重置服务");

			}
		});
        ll_pick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag){
					iv_pick.setImageDrawable(getResources().getDrawable(R.drawable.icon_bannerlocation_1));
					flag=false;
				}else{
					iv_pick.setImageDrawable(getResources().getDrawable(R.drawable.btn_memory_h));
					flag=true;
				}

			}
		});
        et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the account clears both the password field and the stored password,
				// so a saved password is never shown under a different account.
				et_pwd.setText("");
				 editor = setting.edit();
				 editor.putString("passWord","");
				 editor.commit();
			}
		});
    }

    /**
     * 登录方法
     */
    public void login() {
        JSONObject params = new JSONObject();
        Map<String, String> headerProperty = new HashMap<String, String>();
        headerProperty.put("DeviceId",getUniquePsuedoID());
        headerProperty.put("version",VISSConstants.VERSION);
        params.put("UserName", et_name.getText() + "");
        // The trimmed password is MD5-hashed, any carriage returns or line feeds are removed from
        // the hash, and the result is Base64-encoded before it is sent.
        String pwd = MD5.getMD5(et_pwd.getText().toString().trim());
        pwd = pwd.replaceAll("\\r|\\n","");
       params.put("PassWord", VissHttpPostRequest.Base64Encode(pwd));
        Logger.d(getUniquePsuedoID());
        new VissHttpPostRequest<String>(this, params, headerProperty, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                JSONObject data = object.getJSONObject("Data");
                int state = object.getIntValue("State");
                // State 0 means success; any other value falls through to the error toast branch
                // below.
                if (state == 0) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    lb = JSONObject.parseObject(data.toJSONString(), LoginBean.class);
                    // The crash-report user id is the account and display name joined by "---".
                    CrashReport.setUserId(LoginActivity.this,lb.getUserModel().getString("Account")+"---"+lb.getUserModel().getString("Name"));
                    if (!TextUtils.isEmpty(lb.getUserModel().getString("Id"))){
                        // The push tag is set up only when the user model carries a non-empty Id.
                        setPushTagAlias(lb.getUserModel().getString("Id"));
                    }
                    //缓存用户数据
                    Login.setLoginBean(lb);

                    editor = setting.edit();
                    //Token存入setting
                    editor.putString("Token",lb.getUserModel().getString("AppToken"));
                    //DeviceId存入setting
                    editor.putString("DeviceId", getUniquePsuedoID());
                    //账号存入setting
                    String userName = et_name.getText().toString();
                    editor.putString("userName", userName);
                    // Takes the characters at index 1 and 2 of the account, clamped to its length.
                    // For "admin" this gives "dm", so the main database is named "vdms.db". For a
                    // one-letter account both bounds are 1, which gives "" and the name "vs.db".
                    String s = userName.substring(Math.min(1, userName.length()), Math.min(3, userName.length()));
                    VissApplication vissApplication = VissApplication.getInstance();
                    vissApplication.setDbName("v" + s + "s.db");
                    vissApplication.setSecondDbName("s" + s + "d.db");
                    vissApplication.setMsgDbName("m" + s + "g.db");
                    vissApplication.setChatDbName("c" + s + "h.db");
                    vissApplication.setSystemDbName("s" + s + "m.db");
                    //密码存入setting
                    if (flag) {
                        editor.putString("passWord", et_pwd.getText().toString() + "");
                    } else {
                        editor.putString("passWord", "");
                    }
                    // This commit must come before LogAsync, getData and setEnable, because those
                    // read the token, device id and account back from "set".
                    editor.commit();//提交
                    // The per-user database names are set just above, before LogAsync creates its
                    // managers.
                    new LogAsync().execute();
                    getData();
                    editor = setting.edit();
                    editor.putBoolean("dbbase", true);
                    editor.commit();
                    editor = viss.edit();
                    //默认物业ID
                    long propertyId = lb.getDefaultPropertyTypeId();
                    String id = null;


                    // If the default id is 0, the first pass blanks every property and area key
                    // and stops. Otherwise, each entry that does not match writes blank property
                    // keys, and a match writes its own values and ends the loop. If nothing
                    // matches, the property keys are left blank and the area keys are not written
                    // at all. An empty list writes nothing.
                    for (int i = 0; i < lb.getPropertyTypes().size(); i++) {
                        if (propertyId != 0) {
                            if (propertyId==lb.getPropertyTypes().get(i).getPropertyTypeId()) {
                                //  将默认物业的信息存入viss
                                editor.putLong("PropertyTypeId", lb.getPropertyTypes().get(i).getPropertyTypeId());
                                editor.putString("PropertyName", lb.getPropertyTypes().get(i).getName());
                                editor.putString("PropertyNameTemp",lb.getPropertyTypes().get(i).getName());
                                editor.putString("Code",lb.getPropertyTypes().get(i).getCode());
                                //  取该物业下的默认城市
                                String defaultAreaId = lb.getPropertyTypes().get(i).getDefaultAreaId();
                                JSONObject areas = lb.getPropertyTypes().get(i).getAreas();
                                List<CityData> newlist = new ArrayList<CityData>();
                                newlist.addAll(VissUtils.getCity(areas));
                                //id存入viss
                                for (int j = 0; j < newlist.size(); j++) {
                                    // A null default area blanks the area keys on the first city
                                    // and stops. A city that does not match blanks them and the
                                    // loop goes on, so a later match can still overwrite them. If
                                    // the city list is empty, the area keys are not written.
                                    if (defaultAreaId == null) {
                                        id = "";
                                        editor.putString("Id", id);
                                        editor.putString("AreaName", id);
                                        editor.putString("AreaNameTemp",id);
                                        editor.putString("Children",id);
                                        break;


                                    } else if (defaultAreaId.equals(newlist.get(j).getId())) {
                                        id = newlist.get(j).getId();
                                        editor.putString("Id", id);
                                        editor.putString("AreaName", newlist.get(j).getName());
                                        editor.putString("AreaNameTemp", newlist.get(j).getName());
                                        editor.putString("Children",newlist.get(j).getChildren());
                                        break;


                                    } else {
                                        id = "";
                                        editor.putString("Id", id);
                                        editor.putString("AreaName", id);
                                        editor.putString("AreaNameTemp",id);
                                        editor.putString("Children",id);
                                    }
                                }
                                break;
                            } else {
                                editor.putLong("PropertyTypeId", 0);
                                editor.putString("PropertyName", "");
                                editor.putString("PropertyNameTemp","");
                                editor.putString("Code","");

                            }
                        } else {
                            editor.putLong("PropertyTypeId", 0);
                            editor.putString("PropertyName", "");
                            editor.putString("PropertyNameTemp","");
                            editor.putString("Code","");
                            editor.putString("Id", "");
                            editor.putString("AreaName", "");
                            editor.putString("AreaNameTemp","");
                            editor.putString("Children","");
                            break;
                        }
                    }
                    editor.commit();
//                    取城市列表
                    ProvinceCityRegionUtils.getProvinceCityRegionList(LoginActivity.this);
                    setEnable();
                } else {
                    // The top-level Message is preferred; the Error inside Data is shown only when
                    // there is no Message.
                    if (object.getString("Message")!=null){
                    	Toast.makeText(LoginActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }else if(data.getString("Error")!=null){
                    	Toast.makeText(LoginActivity.this, data.getString("Error"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute(VISSConstants.LOGIN);

    }
    /**
     * A stored "tag" value means an earlier tagging succeeded. In that case the code only resumes
     * push if it is stopped. Otherwise it resumes push and tags this device with the single user
     * id. Only result 0 stores "tag" = "1", so later logins skip tagging, while 6002 and any other
     * code are just logged and tagging is tried again on the next login.
     */
    private void setPushTagAlias(final String id) {
        String tag = (String) SPUtils.get(LoginActivity.this,"tag",null);
        if (tag != null) {
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
        } else {
            Log.i("aaaa", "setCostomMsg: nohave");

            JPushInterface.resumePush(this);
            Set<String> set = new HashSet<>();
            set.add(id);
            JPushInterface.setTags(LoginActivity.this, set, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i) {
                        case 0:
                            //成功
                            if (JPushInterface.isPushStopped(LoginActivity.this)) {
                                JPushInterface.resumePush(LoginActivity.this);
                            }
                            SPUtils.put(LoginActivity.this, "tag", "1");
                            Log.i("aaaa", "success");
                            break;
                        case 6002:
                            //失败
                            Log.i("aaaa", "fail");
                            break;
                        default:
                            Log.i("aaaa", "fail" + i);

                            break;
                    }
                }
            });

        }

    }
    /**
     * 获得设备的唯一编号
     */
    public static String getUniquePsuedoID() {

        // Each Build field adds one digit, its length mod 10, after the fixed prefix. For example,
        // a board name of 12 characters adds "2". The same device therefore always gives the same
        // 13-digit suffix.
        String m_szDevIDShort = "CAAD" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;

        String serial = "";

        try {
            // 硬件序列号，部分手机无效
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            serial = "serial";
        }

        // The hash of the digit string becomes the UUID's high 64 bits and the serial's hash its
        // low 64 bits, so the id is repeatable for a given device.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }
    /**
     * Sends the stored PushId with an Authorization header of account:token from "set"; the
     * response is ignored.
     */
    public void setEnable(){
        JSONObject params = new JSONObject();
        Map<String, String> headerProperty = new HashMap<String, String>();
        headerProperty.put("DeviceId",setting.getString("DeviceId",""));
        headerProperty.put("version",VISSConstants.VERSION);
        headerProperty.put("Authorization",setting.getString("userName","")+":"+setting.getString("Token",""));
        params.put("PushId",setting.getString("PushId",""));
        new VissHttpPostRequest<String>(params, headerProperty,HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {

            }
        }).execute(VISSConstants.SETPUSHID);
    }
    /**
     * The GET request takes its URL, device id, version and account:token header as one positional
     * string array. When State is 0, the phone, name, email and user id are copied into "set".
     */
    public void getData() {
        new VissHttpGetRequest<String>(this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                Log.i("===", "details---" + response);
                int state = object.getIntValue("State");
                if (state == 0) {
                    DetailsBean db = JSONObject.parseObject(response, DetailsBean.class);
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putString("Cellphone", db.getData().getCellphone());
                    editor.putString("Name", db.getData().getName());
                    editor.putString("Email", db.getData().getEmail());
                    editor.putLong("UserId", db.getData().getId());
                    editor.commit();
                }
            }
        }).execute(new String[]{VISSConstants.USERINFO, setting.getString("DeviceId", ""),
                VISSConstants.VERSION, setting.getString("userName", "") + ":" + setting.getString("Token", "")});
    }

    /**
     * Each of the five stores gets one placeholder record inserted and is then emptied with
     * deleteAll, so all five end up with no rows.
     */
    class LogAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            db = new DBManager(LoginActivity.this);
            secondDb = new SecondDBManager(LoginActivity.this);
            msgDb = new MsgDBManager(LoginActivity.this);
            sysDb = new SysDBManager(LoginActivity.this);
            chatDb = new ChatDBManager(LoginActivity.this);
            DBInfo dbInfo = new DBInfo("path", 0, 0, "md5");
            db.insert(dbInfo);
            SecondDbInfo secondDbInfo = new SecondDbInfo("path", "record", "value");
            secondDb.insert(secondDbInfo);
            BusinessInformBeanData businessInfo = new BusinessInformBeanData("Id","name","t","s","r","c","s");
            msgDb.insert(businessInfo);
            SystemInformBeanItems systemInfo = new SystemInformBeanItems(0,"tt","t","p","r","n");
            sysDb.insert(systemInfo);
            MessageChatBeanData chatInfo = new MessageChatBeanData("n","n","c","r");
            chatDb.insert(chatInfo);
            db.deleteAll();
            secondDb.deleteAll();
            msgDb.deleteAll();
            sysDb.deleteAll();
            chatDb.deleteAll();
            return null;
        }
    }
    @Override
    public void onClick(View v) {
        // Only the change-host text view is routed here; the login, forgot-password and
        // remember-password views have their own listeners.
        switch (v.getId()){
            case R.id.tv_change_host:{
                showPopupWindow();
                break;
            }
        }
    }

    /**
     * Shows a bottom popup that sets the shared static VISSConstants.HTTP to one of two servers,
     * or just closes. The whole activity window is dimmed to 40% while it is open.
     */
    private void showPopupWindow(){
        //1.得到最外层的布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.change_host_popupwindow,null);
        RelativeLayout mRl_Test_Host = (RelativeLayout) popView.findViewById(R.id.test_host);
        RelativeLayout mRl_Product_Host = (RelativeLayout) popView.findViewById(R.id.product_host);
        RelativeLayout mRl_Cancel = (RelativeLayout) popView.findViewById(R.id.cancel_host);
        //2.创建PopupWindow对象，指定宽度和高度
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        mRl_Test_Host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing this static base URL affects every request made afterwards, not only
                // the ones from this screen.
                VISSConstants.HTTP = "http://172.16.2.3:8004/";
                window.dismiss();
            }
        });

        mRl_Product_Host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VISSConstants.HTTP = "http://api.example/";
                window.dismiss();
            }
        });
        mRl_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        //设置获得焦点
        window.setFocusable(true);
        //设置popupwindow的背景
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        //设置屏幕透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        //设置popupwindow在软件的位置
        window.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

        //消失时恢复屏幕透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }
}
