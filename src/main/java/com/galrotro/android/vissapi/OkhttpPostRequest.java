/*
 * Builds a multipart form POST for one file chunk taken from a JSON object, then wraps it in a
 * call on this client without starting it.
 */
package com.galrotro.android.vissapi;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkhttpPostRequest extends OkHttpClient {


    /**
     * fileMap must supply FileIdentity, Index, Data, Size and AttachMd5.
     */
    public Call uploadFile(String furl, JSONObject fileMap, Map<String, String> headerMap, Callback callback) {
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //把fileMap中的参数添加到builder
        builder.addFormDataPart("FileIdentity",fileMap.getString("FileIdentity"));
        // getIntValue gives 0 for an absent Index, so it is sent as "0".
        builder.addFormDataPart("Index",String.valueOf(fileMap.getIntValue("Index")));
        // The chunk bytes as Base64 text, as the JSON chunk upload sends them.
        builder.addFormDataPart("Data", Base64.encodeToString(fileMap.getBytes("Data"), Base64.NO_WRAP));
        // getLong returns a boxed Long, so an absent Size is sent as the text "null".
        builder.addFormDataPart("Size", String.valueOf(fileMap.getLong("Size")));
        builder.addFormDataPart("AttachMd5",fileMap.getString("AttachMd5"));

        // 创建RequestBody
        MultipartBody body = builder.build();
        // OkHttp's Headers.of rejects null names or values.
        Headers headers = Headers.of(headerMap);

        //构建request
        Request request = new Request.Builder()
                .headers(headers)
                .url(VISSConstants.host(furl))
                .post(body)
                .build();

        // The caller must execute or enqueue the returned call.
        return (this.newCall(request));
    }


}
