// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it, so this small version is
// compiled with the app and hands the HTTP work on to OkHttp 3. Written from the app's callers.
package com.lidroid.xutils.http;

/** A successful reply: its body. */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
