/*
 * Changes the account password. onClick checks that the new and old fields are not empty and that
 * the old value matches the "passWord" stored in the "set" preferences. It also checks that the
 * new and confirm fields match, and then getData posts the change. The request carries the device
 * id, app version and a "userName:Token" authorization header from the same preferences. On State
 * 0 the app returns to HomeActivity with a "loginout" extra of 100.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.util.VissUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改
 */
public class PasswordModificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_return;
    private TextView tv_complete;
    private EditText old_value;
    private EditText new_value;
    private EditText confirm_value;
    private SharedPreferences sp;

    @Override
    public void init() {
        setContentView(R.layout.activity_password_modification);
        sp = getSharedPreferences("set", MODE_PRIVATE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        // The old-password field uses the view id et_value.
        old_value = (EditText) findViewById(R.id.et_value);
        new_value = (EditText) findViewById(R.id.new_value);
        confirm_value = (EditText) findViewById(R.id.confirm_value);

        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        new_value.setOnClickListener(this);
        confirm_value.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_complete:
                String trim1 = new_value.getText().toString();
                String trims2 = confirm_value.getText().toString();
                if (trim1.length() == 0) {
                    toast("密码不能为空");
                } else if (old_value.getText().toString().length() == 0) {
                    toast("密码不能为空");
                } else if (!sp.getString("passWord", "").equals(old_value.getText().toString())) {
                    toast("旧密码输入错误");
                } else if (trim1.equals(trims2)) {
                    getData(trim1);
                } else {
                    toast("密码不一致");
                }

                break;
        }
    }

    private void getData(String trim1) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        // -1 marks a missing "Id" extra; a toast is then shown and the body is built without Id.
        long id = getIntent().getLongExtra("Id", -1);
        if (id != -1) {
            obj.put("Id", id);
        } else {
            toast("获取用户信息失败");
        }
        obj.put("OldPwd", old_value.getText().toString());
        obj.put("NewPwd", trim1);
        // ConfirmPwd reuses trim1, which equals the confirm field at this point.
        obj.put("ConfirmPwd", trim1);
        Map<String, String> head = new HashMap<>();
        head.put("DeviceId", sp.getString("DeviceId", ""));
        head.put("version", VISSConstants.VERSION);
        head.put("Authorization",
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        new VissHttpPostRequest<>(PasswordModificationActivity.this, obj, head, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.i("===", "result = " + result);
                // State 0 means success; any other value shows the failure toast.
                int returnCode = JSONObject.parseObject(result).getIntValue("State");
                if (returnCode == 0) {
                    toast("修改成功");
                    Intent loginout = new Intent(PasswordModificationActivity.this, HomeActivity.class);
                    // CLEAR_TOP returns to an existing HomeActivity and closes the activities
                    // above it; the loginout extra of 100 is passed along.
                    loginout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginout.putExtra("loginout", 100);
                    startActivity(loginout);
                } else {
                    toast("修改失败");
                }
            }
        }).execute(VISSConstants.CHANGE_PASSWORD);
    }
}
