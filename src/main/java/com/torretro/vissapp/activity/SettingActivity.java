/*
 * Settings screen whose four toggles are saved as booleans in the "set" preferences. Three of them
 * also send the new on/off state to the server. init restores each toggle from its stored value
 * and only then attaches the change listeners. Each change commits the value first and, for msg,
 * notice and push, then posts it through setMsg, setNotice or setPush; these share the header
 * layout and the reply handling. question opens help pages or asks before wiping five local
 * databases. Leaving the screen with the back key takes two presses within 1.5 seconds.
 */
package com.torretro.vissapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.DBManager;
import com.torretro.vissapp.http.upload.SecondDBManager;
import com.torretro.vissapp.sqlite.ChatDBManager;
import com.torretro.vissapp.sqlite.MsgDBManager;
import com.torretro.vissapp.sqlite.SysDBManager;
import com.torretro.vissapp.util.VissUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    private ToggleButton tb_push,tb_wifi,tb_notice;
    private SharedPreferences sp;
    private ToggleButton tb_msg;
    /**
     * Time in milliseconds of the previous back press; it starts at 0, so the first press always
     * shows the toast.
     */
    long lasttime;
    private AlertDialog.Builder dialog;
    /**
     * Holds only the latest settings request; each setter call replaces it.
     */
    private VissHttpPostRequest<HomeActivity> post;

    /**
     * Drops the screen's references to views, preferences and the last request before the normal
     * teardown.
     */
    @Override
    protected void onDestroy() {
        dialog = null;
        post = null;
        sp = null;
        tb_msg = null;
        tb_push = null;
        tb_wifi = null;
        tb_notice = null;
        super.onDestroy();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_other);
        tb_msg = (ToggleButton) findViewById(R.id.togglebutton_msg_push);
        tb_notice = (ToggleButton) findViewById(R.id.togglebutton_notice);
        tb_push = (ToggleButton) findViewById(R.id.togglebutton_push);
        tb_wifi = (ToggleButton) findViewById(R.id.togglebutton_wifi);

        sp = this.getSharedPreferences("set", MODE_PRIVATE);
        // Without a stored value, msg, notice and push start off and wifi starts on. These
        // defaults must match the ones the rest of the app reads from "set".
        if (sp.getBoolean("msg", false)) {
            tb_msg.setChecked(true);
        }
        if (sp.getBoolean("notice", false)) {
            tb_notice.setChecked(true);
        }
        if (sp.getBoolean("push", false)) {
            tb_push.setChecked(true);
        }
        if (sp.getBoolean("wifi", true)) {
            tb_wifi.setChecked(true);
        }
        // The listeners must be attached after the setChecked calls above. Otherwise restoring
        // saved state would fire them, rewriting preferences and sending server requests on every
        // visit.
        listener();
    }

    /**
     * Picks the action by the id of the clicked view. Ids not listed here are ignored.
     */
    public void question(View v) {
        switch (v.getId()) {
            case R.id.ll_help:
                startActivity(new Intent(SettingActivity.this, SystemHelpActivity.class));
                break;
            case R.id.ll_cache:
                // A new dialog builder is made on each tap, so repeated taps each open a fresh
                // confirmation.
                dialog = new AlertDialog.Builder(this);
                dialog.setMessage("确定清除APP缓存？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // All five deleteAll calls run one after another inside the confirm
                        // callback. If one of them throws, the ones after it never run.
                        DBManager db = new DBManager(SettingActivity.this);
                        SecondDBManager db1 = new SecondDBManager(SettingActivity.this);
                        MsgDBManager db2 = new MsgDBManager(SettingActivity.this);
                        SysDBManager db3 = new SysDBManager(SettingActivity.this);
                        ChatDBManager db4 = new ChatDBManager(SettingActivity.this);
                        db2.deleteAll();
                        db.deleteAll();
                        db1.deleteAll();
                        db3.deleteAll();
                        db4.deleteAll();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog a = dialog.create();
                a.show();
                break;
            case R.id.ll_question:
                startActivity(new Intent(SettingActivity.this, SecretaryActivity.class));
                break;
        }
    }


    /**
     * Builds the path of a "set" folder under the app's data directory; java.io.File folds the
     * doubled slashes into single separators.
     */
    public void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File("//data/data//" + context.getPackageName() + "/set"));
    }

    /**
     * Deletes only the files directly inside the directory. Subfolders are tried with delete,
     * which fails on any that are not empty, and each result is ignored. If the path is missing or
     * is not a directory, nothing happens.
     */
    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // listFiles can return null on an I/O error, which the next check guards against.
            File[] items = directory.listFiles();
            if (items != null) {
                for (File item : items) {
                    item.delete();
                }
            }
        }
    }

    /**
     * Each toggle commits its new value at once, whatever happens next. The saved value and the
     * toggle stay changed even when the network check fails or the server rejects the request.
     */
    public void listener() {
        tb_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean("msg", isChecked);
                et.commit();
                if (isChecked) {
                    setMsg(true);
                } else {
                    setMsg(false);
                }
            }
        });
        tb_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean("notice", isChecked);
                et.commit();
                if (isChecked) {
                    setNotice(true);
                } else {
                    setNotice(false);
                }
            }
        });
        tb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean("push", isChecked);
                et.commit();
                if (isChecked) {
                    setPush(true);
                } else {
                    setPush(false);
                }
            }
        });
        // Wifi is stored locally only; unlike the other three toggles, no request goes to the
        // server.
        tb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean("wifi", isChecked);
                et.commit();
            }
        });
    }

    /**
     * setNotice and setPush below follow the same steps and differ only in the endpoint constant.
     * A change to the header or body layout has to be made in all three.
     */
    public void setMsg(boolean bool) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is the only positional parameter; headers and body go to the request's
        // constructor instead.
        String params[] = new String[1];
        JSONObject json = new JSONObject();
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));
        header.put("version", VISSConstants.VERSION);
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        String URL = VISSConstants.SETCHATPUSHENABLE;
        params[0] = URL;
        // The body carries the stored PushId, or an empty one if none is saved, together with the
        // requested Enable flag.
        json.put("PushId", sp.getString("PushId", ""));
        json.put("Enable", bool);
        Logger.d(json);
        post = new VissHttpPostRequest<HomeActivity>(SettingActivity.this, json, header,
                HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                int resultState = jsonObject.getIntValue("State");
                // State 0 shows a success toast. Any other state shows the server's own Message
                // text.
                if (resultState == 0) {
                    toast("设置成功");
                } else {
                    String message = jsonObject.getString("Message");
                    toast(message);
                }
            }
        });
        post.execute(params);
    }

    /**
     * Same request as setMsg, sent to the news push endpoint.
     */
    public void setNotice(boolean bool) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        String params[] = new String[1];
        JSONObject json = new JSONObject();
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));
        header.put("version", VISSConstants.VERSION);
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        String URL = VISSConstants.SETNEWSPUSHENABLE;
        params[0] = URL;
        json.put("PushId", sp.getString("PushId", ""));
        json.put("Enable", bool);
        post = new VissHttpPostRequest<>(SettingActivity.this, json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                int resultState = jsonObject.getIntValue("State");
                if (resultState == 0) {
                    toast("设置成功");
                } else {
                    String message = jsonObject.getString("Message");
                    toast(message);
                }
            }
        });
        post.execute(params);
    }

    /**
     * Same request as setMsg, sent to the notification push endpoint.
     */
    public void setPush(boolean bool) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        String params[] = new String[1];
        JSONObject json = new JSONObject();
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));
        header.put("version", VISSConstants.VERSION);
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        String URL = VISSConstants.SETNOTIFYPUSHENABLE;
        params[0] = URL;
        json.put("PushId", sp.getString("PushId", ""));
        json.put("Enable", bool);
        post = new VissHttpPostRequest<>(SettingActivity.this, json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                int resultState = jsonObject.getIntValue("State");
                if (resultState == 0) {
                    toast("设置成功");
                } else {
                    String message = jsonObject.getString("Message");
                    toast(message);
                }
            }
        });
        post.execute(params);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms with lasttime 0 shows the toast. A second press at 11,200
        // ms is 1,200 ms later, under 1,500, so the screen finishes.
        if (System.currentTimeMillis() - lasttime < 1500) {
            finish();
        } else {
            Toast.makeText(this, "再点击一次退出", Toast.LENGTH_SHORT).show();
        }
        // lasttime is updated on every press, so a slow third press starts a new two-press window.
        lasttime = System.currentTimeMillis();
    }
}
