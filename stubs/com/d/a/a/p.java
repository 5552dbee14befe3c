package com.d.a.a;

import com.loopj.android.http.RequestParams;

/**
 * Stand-in under the obfuscated name that the app's files call for android-async-http's
 * RequestParams. A thin subclass: a(String, String) hands on to put.
 */
public class p extends RequestParams {

    /** put */
    public void a(String key, String value) {
        put(key, value);
    }
}
