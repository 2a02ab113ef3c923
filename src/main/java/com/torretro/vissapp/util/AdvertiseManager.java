/*
 * Decides which page follows the welcome screen, based on the server's current advertisement.
 * AdvertiseTask fetches the ad as JSON on a worker thread and caches its image under the app's
 * files directory. It returns the ad with its local path, or null on any problem. onPostExecute
 * saves that result to preferences and starts AdvertiseActivity or LoginActivity. open and read
 * are the shared HTTP helpers for both the info request and the image download.
 */
package com.torretro.vissapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;
import com.luck.picture.lib.SPUtils;
import com.torretro.vissapp.activity.AdvertiseActivity;
import com.torretro.vissapp.activity.LoginActivity;
import com.torretro.vissapp.javabean.Advertise;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 启动广告。欢迎页之后调用 joinInAdvertise：向服务器取当前的广告，把图片下载到本地，连同广告信息存为
 * "advertise"（AdvertiseActivity 读取）；有图且这条广告还没有完整展示过（AdvertiseActivity 倒计时结束时
 * 记下 displayAdvertiseId）就打开广告页，否则（没有广告、取不到）直接去登录页。
 */
public class AdvertiseManager {

    private final Context mContext;

    public AdvertiseManager(Context context) {
        // The application Context lets the task outlive the calling page; starting an activity
        // from it needs FLAG_ACTIVITY_NEW_TASK, which is added in onPostExecute.
        mContext = context.getApplicationContext();
    }

    public void joinInAdvertise() {
        new AdvertiseTask().execute();
    }

    /**
     * 取广告信息并下载广告图（图片按地址的MD5命名，同一张图不重复下载）；还未登录，只带 DeviceId 和 version
     */
    private class AdvertiseTask extends AsyncTask<Void, Void, Advertise> {
        @Override
        protected Advertise doInBackground(Void... params) {
            try {
                HttpURLConnection conn = open(VISSConstants.GET_ADVERTISEMENT_INFO);
                conn.addRequestProperty("DeviceId", LoginActivity.getUniquePsuedoID());
                conn.addRequestProperty("version", VISSConstants.VERSION);
                JSONObject jo = JSONObject.parseObject(new String(read(conn), "UTF-8"));
                // Only State 0 reads Data; any other State is treated as having no advertisement.
                Advertise latest = jo.getIntValue("State") == 0 ? jo.getObject("Data", Advertise.class) : null;
                if (latest == null || TextUtils.isEmpty(latest.getImgUrl())) {
                    return null;
                }
                File file = new File(new File(mContext.getFilesDir(), "advertise"), MD5.getMD5(latest.getImgUrl()));
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    File tmp = new File(file.getPath() + ".tmp");
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        // read buffers the whole image in memory before it is written to the
                        // temporary file.
                        out.write(read(open(latest.getImgUrl())));
                    } finally {
                        out.close();
                    }
                    // 下载完整才改名，半截的图不会被展示
                    tmp.renameTo(file);
                }
                latest.setLocalImg(file.getAbsolutePath());
                return latest;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Advertise advertise) {
            // Saving an empty Advertise when there is none replaces any ad stored by an earlier
            // launch.
            SPUtils.put(mContext, "advertise", advertise == null ? new Advertise() : advertise);
            String displayId = (String) SPUtils.get(mContext, "displayAdvertiseId", "");
            // Example: if the ad's id equals the stored displayAdvertiseId, the ad was already
            // shown in full, so the login page opens instead.
            Class<?> next = advertise != null && !TextUtils.equals(advertise.getId(), displayId) ? AdvertiseActivity.class : LoginActivity.class;
            mContext.startActivity(new Intent(mContext, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        return conn;
    }

    private static byte[] read(HttpURLConnection conn) throws IOException {
        // Any status other than 200 becomes an IOException, which doInBackground catches.
        if (conn.getResponseCode() != 200) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
