/*
 * Sends one JSON body as an HTTP POST on a background thread, then hands the reply text to a
 * listener on the Android main thread. The constructor captures the URL, the serialized body, the
 * headers and the listener. run() calls post(), which does the blocking network I/O on this worker
 * thread and turns every failure into VISSConstants.FAILED. The reply is then posted to the main
 * looper. Callers must start() the thread; calling run() directly would block the caller.
 */
package com.torretro.vissapp.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 上传一个文件分片的线程（VissService / IntermediateVissService 的第一个上传位）：
 * 把分片json（FileIdentity、Index、Data、Size、AttachMd5）POST到url，
 * 应答交给listener，在主线程回调（回调里要弹Toast、发Handler消息）。
 * json在构造时就转成字符串，服务随后改同一个JSONObject也不影响本次发送的分片。
 */
public class VISSUploadThread extends Thread {
    private final String url;
    private final String body;
    private final Map<String, String> headers;
    private final HttpListener listener;
    /**
     * The handler is created when the thread object is constructed and is bound to the main
     * looper, so callbacks land on the UI thread whichever thread starts this one.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VISSUploadThread(String url, JSONObject json, Map<String, String> headers, HttpListener listener) {
        this.url = url;
        this.body = json.toJSONString();
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public void run() {
        // post() never throws: every connection, status or read failure comes back as
        // VISSConstants.FAILED, and the listener receives that value too.
        final String result = post();
        // With a null listener the reply is dropped silently.
        if (result == null || listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpListener(result);
            }
        });
    }

    /**
     * 连接失败或非200返回 VISSConstants.FAILED
     */
    private String post() {
        HttpURLConnection conn = null;
        try {
            // The stored url is first passed through VISSConstants.host, and the URL that results
            // is the one opened.
            conn = (HttpURLConnection) new URL(VISSConstants.host(url)).openConnection();
            // Connect and read each time out after 30 seconds. A timeout throws inside the try and
            // ends as FAILED.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A null headers map throws here, inside the try, so it also yields FAILED instead of
            // crashing the thread.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String value = entry.getValue();
                // The key match is exact and case-sensitive, so only "Authorization" is encoded.
                // Every other header is sent as given. NO_WRAP keeps the Base64 value on one line,
                // as a header value needs.
                if (entry.getKey().equals("Authorization")) {
                    // "userName:Token" 以Basic方式发送
                    value = "Basic " + Base64.encodeToString(value.getBytes("utf-8"), Base64.NO_WRAP);
                }
                conn.addRequestProperty(entry.getKey(), value);
            }
            // The body has to be fully written and closed before getResponseCode, which waits for
            // the server's reply.
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.flush();
            out.close();

            int stateCode = conn.getResponseCode();
            // Anything other than exactly 200 counts as failure, including other 2xx codes such as
            // 201 or 204.
            if (stateCode != 200) {
                Log.i("===", "upload--statecode--" + stateCode);
                return VISSConstants.FAILED;
            }
            InputStream in = conn.getInputStream();
            // The reply is always decoded as UTF-8, whatever charset the server declares.
            InputStreamReader reader = new InputStreamReader(in, "utf-8");
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];
            int len;
            // The reply is read in chunks of up to 1024 chars. read returns -1 at end of stream,
            // and only the len chars actually read are appended.
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return VISSConstants.FAILED;
        } finally {
            // disconnect runs on every path: success, non-200 status and exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
