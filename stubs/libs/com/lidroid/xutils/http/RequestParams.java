// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it, so this small version is
// compiled with the app and hands the HTTP work on to OkHttp 3. Written from the app's callers.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Headers and form fields of one request. */
public class RequestParams {

    private final List<String[]> headers = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    /** Adds a header, keeping any others of the same name. */
    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Sets a header, replacing any others of the same name. */
    public void setHeader(String name, String value) {
        Iterator<String[]> it = headers.iterator();
        while (it.hasNext()) {
            if (it.next()[0].equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        headers.add(new String[]{name, value});
    }

    /** A form field, sent in the body of requests that have one (POST). */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Name and value pairs, in the order given. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
