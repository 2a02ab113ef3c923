/*
 * Subclass that only forwards its constructor arguments to VISSUploadThread, so it behaves exactly
 * the same; only its runtime type differs.
 */
package com.torretro.vissapp.util;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;

import java.util.Map;

/**
 * IntermediateVissService 第二个上传位（thread2）用的分片上传线程，请求与回调同 VISSUploadThread
 */
public class VISSUploadThreadSecondary extends VISSUploadThread {

    public VISSUploadThreadSecondary(String url, JSONObject json, Map<String, String> headers, HttpListener listener) {
        super(url, json, headers, listener);
    }
}
