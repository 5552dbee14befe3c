package com.lidroid.xutils.d;

import android.util.Log;

/**
 * Replacement for xUtils 2's LogUtils, under the obfuscated name that TableUtils calls:
 * a(String, Throwable) logs an error.
 */
public final class d {

    private d() {
    }

    /** e(String, Throwable) */
    public static void a(String message, Throwable throwable) {
        // The tag is always "xUtils" in this stub, while xUtils' LogUtils builds it from the
        // caller and can turn error logs off.
        Log.e("xUtils", message, throwable);
    }
}
