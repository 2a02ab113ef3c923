// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it, so this small version is
// compiled with the app and hands the HTTP work on to OkHttp 3. Written from the app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests in the background and reports each one to its callback on the main thread. A
 * status of 300 or more is a failure.
 */
public class HttpUtils {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder().url(url);
        for (String[] header : params.getHeaders()) {
            // A header sits on one line: the line break Base64.DEFAULT ends with is dropped; a null
            // value goes as an empty one.
            builder.addHeader(header[0], header[1] == null ? "" : header[1].trim());
        }
        if (method == HttpRequest.HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : params.getBodyParams()) {
                form.add(param[0], param[1]);
            }
            builder.post(form.build());
        }
        // A GET carries no body, so its body parameters are not sent.
        callBack.onStart();
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                if (code >= 300) {
                    String msg = code + " " + response.message();
                    fail(callBack, new HttpException(msg), msg);
                    return;
                }
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) body));
                    }
                });
            }
        });
    }

    private <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
