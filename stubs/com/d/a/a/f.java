package com.d.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Stand-in under the obfuscated name that the app's files call for android-async-http's
 * response handler with String callbacks. A thin subclass of the real TextHttpResponseHandler:
 * its callbacks hand on to the short names that the app's handlers override:
 * a() onStart, a(int, Header[], String) onSuccess (by default on to a(String), the older
 * onSuccess(String content)), a(int, Header[], Throwable, String) onFailure, b() onFinish.
 */
public class f extends TextHttpResponseHandler {

    /**
     * One built off a looper thread (e.g. on a scheduler's thread) gets its callbacks on the
     * request's own thread, as in the older library the app was built with; this one would
     * otherwise refuse the request.
     */
    public f() {
        super();
        if (android.os.Looper.myLooper() == null)
            setUsePoolThread(true);
    }

    /** onStart */
    public void a() {
    }

    /** onSuccess(String content) */
    public void a(String content) {
    }

    /** onSuccess(int statusCode, Header[] headers, String content) */
    public void a(int statusCode, Header[] headers, String content) {
        a(content);
    }

    /** onFailure(int statusCode, Header[] headers, Throwable error, String content) */
    public void a(int statusCode, Header[] headers, Throwable error, String content) {
    }

    /** onFinish */
    public void b() {
    }

    @Override
    public final void onStart() {
        a();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        a(statusCode, headers, responseString);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        a(statusCode, headers, throwable, responseString);
    }

    @Override
    public final void onFinish() {
        b();
    }
}
