/*
 * Sends a message to the secretary. viss handles the back and submit views and rejects blank
 * input. postMsg posts the text as "Content" to the feedback endpoint with device id, version and
 * "userName:Token" authorization headers read from the "set" preferences. On State 0 a success
 * toast is shown and the input is cleared.
 */
package com.torretro.vissapp.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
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
 * 给秘书留言界面
 */
public class SecretaryActivity extends BaseActivity {

    private EditText et_viss;
    private SharedPreferences sp;
    /**
     * Holds the latest request; each submit replaces it.
     */
    private VissHttpPostRequest<HomeActivity> post;

    @Override
    public void init() {
        setContentView(R.layout.activity_secretary);
        sp = getSharedPreferences("set", MODE_PRIVATE);
        et_viss = (EditText) findViewById(R.id.et_viss);

    }

    public void viss(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.b_sure:
                // The text is trimmed, so whitespace-only input counts as empty.
                String viss = et_viss.getText().toString().trim();
                if (viss.length() == 0) {
                    toast("内容不能为空");
                } else {
                    postMsg(viss);
                }
                break;
        }
    }

    public void postMsg(String viss) {
        // Without a network connection nothing is sent and the text stays in the field.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        Map<String, String> head = new HashMap<>();
        head.put("DeviceId", sp.getString("DeviceId", ""));
        head.put("version", VISSConstants.VERSION);
        head.put("Authorization",
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        obj.put("Content", viss);
        post = new VissHttpPostRequest<>(SecretaryActivity.this, obj, head, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                int returnCode = JSONObject.parseObject(result).getIntValue("State");
                // Any other state shows nothing and keeps the text.
                if (returnCode == 0) {
                    toast("提交成功");
                    et_viss.setText("");
                }
            }
        });
        post.execute(VISSConstants.FEEDBACK);
    }

}
