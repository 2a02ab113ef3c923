// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it, so this small version is
// compiled with the app and hands the HTTP work on to OkHttp 3. Written from the app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Told about one request on the main thread. */
public abstract class RequestCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
