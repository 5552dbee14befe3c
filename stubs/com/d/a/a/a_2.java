package com.d.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Stand-in under the obfuscated name that the app's files call for android-async-http's
 * AsyncHttpClient (com.loopj.android.http, served by Maven Central). A thin subclass: each
 * short name hands on to the real client's method.
 */
public class a_2 extends AsyncHttpClient {

    /** setUserAgent */
    public void a(String userAgent) {
        setUserAgent(userAgent);
    }

    /** setTimeout */
    public void a(int timeout) {
        setTimeout(timeout);
    }

    /** addHeader */
    public void a(String header, String value) {
        addHeader(header, value);
    }

    /** cancelRequests */
    public void a(Context context, boolean mayInterruptIfRunning) {
        cancelRequests(context, mayInterruptIfRunning);
    }

    /** get */
    public void a(Context context, String url, f responseHandler) {
        get(context, url, responseHandler);
    }

    /** post */
    public void a(Context context, String url, p params, f responseHandler) {
        post(context, url, params, responseHandler);
    }
}
