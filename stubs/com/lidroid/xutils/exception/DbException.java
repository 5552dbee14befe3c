package com.lidroid.xutils.exception;

/**
 * Replacement for xUtils 2's DbException: thrown by com.lidroid.xutils.DbUtils when a database
 * call fails. It extends the obfuscated com.lidroid.xutils.b.b_2 that some files catch.
 */
public class DbException extends com.lidroid.xutils.b.b_2 {

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
