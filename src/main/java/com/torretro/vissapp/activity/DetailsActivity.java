/*
 * Shows the logged-in user's profile and acts on it. Each resume fetches user info and fills the
 * login-name and name views. The fetch also stores cellphone, name and email in the "set"
 * preferences and keeps the parsed bean, raw JSON and user id for later clicks. details dispatches
 * clicks to back, name edit, password change, logout confirmation and the detail screen. A name
 * returned from the edit screen with request code 1 is posted back by submit inside a full profile
 * JSON, and logout returns to HomeActivity on success.
 */
package com.torretro.vissapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.DetailsBean;
import com.torretro.vissapp.javabean.DetailsBeanData;
import com.torretro.vissapp.util.VissUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页面
 */
public class DetailsActivity extends BaseActivity {
    /**
     * Stays -1 until a successful fetch sets it; the password screen is opened only after that.
     */
    private long us_id = -1;


    private TextView tv_log;
    private TextView tv_name;
    private TextView tv_pass;
    private VissHttpGetRequest<HomeActivity> get;
    private SharedPreferences sp;
    /**
     * Last successfully parsed profile. It is null before then, which submit checks before
     * building its payload.
     */
    private DetailsBean db;

    /**
     * Name from the last fetch, compared with the edited name so unchanged names are not
     * submitted.
     */
    private String name="";
    @Override
    protected void onResume() {
        // Fetching on every resume also refreshes the screen after returning from the edit
        // screens.
        if (VissUtils.isNetworkConnected(DetailsActivity.this)) {
            getData();
        } else {
            Toast.makeText(DetailsActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_details);
        sp = getSharedPreferences("set", 0);
        tv_log = (TextView) findViewById(R.id.tv_log);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_pass = (TextView) findViewById(R.id.tv_pass);

    }

    /**
     * One click handler that switches on the clicked view's id; its (View) signature matches an
     * onClick method.
     */
    public void details(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.re_name:
                Intent intent = new Intent(DetailsActivity.this, NameModificationActivity.class);
                intent.putExtra("name", tv_name.getText().toString().trim());
                // Request code 1 routes the returned name to onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.re_password:
                Intent inte = new Intent(DetailsActivity.this, PasswordModificationActivity.class);
                if (us_id !=-1){
                    inte.putExtra("Id", us_id);
                    startActivity(inte);
                } else {
                    toast("获取用户信息失败");
                }
                break;
            case R.id.btn_logout:
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setMessage("确定退出当前账号？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The network is checked when the user confirms, not when the dialog
                        // opens.
                        if (VissUtils.isNetworkConnected(DetailsActivity.this)) {
                            loginOut();
                        } else {
                            Toast.makeText(DetailsActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.detailed:
                Intent inte2 = new Intent(DetailsActivity.this, Information.class);
                // Passes the raw JSON string of the last response. It is null before the first
                // response arrives and is also set when State is not 0.
                inte2.putExtra("data", data);
                startActivity(inte2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, so backing out of an editor leaves everything unchanged.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                String names = data.getStringExtra("name");
                // Example: if the fetched name is abc and the editor returns abc, no request is
                // sent.
                if (!name.equals(names)) {
                    submit(names);
                }
                break;
            // Code 2 expects a password extra and shows it in tv_pass.
            case 2:
                String pass = data.getStringExtra("password");
                tv_pass.setText(pass);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raw body of the last user-info response, forwarded to Information.
     */
    private String data;


    public void getData() {
        get = new VissHttpGetRequest<>(this, HomeActivity.class,new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                 // Stored before the State check, so a failed response also replaces it.
                 data = result;
                Log.i("===", "details---" + result);
                int Stage = jo.getIntValue("State");
                if (Stage == 0) {
                    db = JSONObject.parseObject(result, DetailsBean.class);
                    tv_log.setText(db.getData().getLoginName());
                    tv_name.setText(db.getData().getName());
                    name = db.getData().getName();
                    us_id = db.getData().getId();
                    SharedPreferences.Editor ed=sp.edit();
                    ed.putString("Cellphone",db.getData().getCellphone());
                    ed.putString("Name",db.getData().getName());
                    ed.putString("Email",db.getData().getEmail());
                    // commit writes synchronously, so the values are saved before the callback
                    // returns.
                    ed.commit();


                }
            }
        });
        // Uses the same four-string order as the other GET requests: URL, DeviceId, version,
        // userName:Token.
        get.execute(new String[]{VISSConstants.USERINFO, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }

    /**
     * On State 0 it opens HomeActivity with CLEAR_TOP and a loginout extra of 100. CLEAR_TOP
     * finishes the activities above an existing HomeActivity in the task. Other states do nothing.
     */
    public void loginOut(){
        get = new VissHttpGetRequest<>(this,HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jo= JSONObject.parseObject(result);
                int stage=jo.getIntValue("State");
                if (stage==0){

                    Intent intent=new Intent(DetailsActivity.this,HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("loginout",100);
                    startActivity(intent);
                }
            }
        });
        get.execute(new String[]{VISSConstants.LOGINOUT, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }

    /**
     * Here name is the parameter and data the profile bean, both shadowing fields of the same
     * names.
     */
    public void submit(final String name) {
        if (!VissUtils.isNetworkConnected(DetailsActivity.this)) {
            Toast.makeText(DetailsActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (db == null) {
            toast("获取用户信息失败");
            return;
        }
        // The payload copies each profile field from db and changes only Name, so the server
        // receives the other values as last fetched.
        JSONObject json = new JSONObject();
        DetailsBeanData data = db.getData();
        json.put("Id", data.getId());
        json.put("Name", name);
        json.put("Unit", data.getUnit());
        json.put("Birthday", data.getBirthday());
        json.put("Phone", data.getPhone());
        json.put("Cellphone", data.getCellphone());
        json.put("Email", data.getEmail());
        json.put("QQ", data.getQQ());
        json.put("Remarks", data.getRemarks());
        json.put("Sex", data.getSex());
        json.put("Area", data.getArea());
        // These headers carry the same values that the GET requests pass as array elements.
        Map<String, String> headers = new HashMap<>();
        headers.put("DeviceId", sp.getString("DeviceId", ""));
        headers.put("version", VISSConstants.VERSION);
        headers.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        Log.i("===", "sjon--" + json);
        new VissHttpPostRequest<>(DetailsActivity.this, json, headers, HomeActivity.class,new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                if (jo.getIntValue("State") == 0) {
                    Toast.makeText(DetailsActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                    // Only the view is updated; db and the name field keep the old value until the
                    // next getData.
                    tv_name.setText(name);
                } else {
                    Toast.makeText(DetailsActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                }
            }
        }).execute(new String[]{VISSConstants.CHANGE_MESSAGE});
    }
}
