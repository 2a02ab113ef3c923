// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it, so this small version is
// compiled with the app and hands the HTTP work on to OkHttp 3. Written from the app's callers.
package com.lidroid.xutils.exception;

/** A failed request: an error status from the server, or the connection's own failure. */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
