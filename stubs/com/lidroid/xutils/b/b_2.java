package com.lidroid.xutils.b;

/**
 * Replacement for xUtils 2's base exception, under the obfuscated name that the app's files
 * catch; com.lidroid.xutils.exception.DbException is one.
 */
public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
