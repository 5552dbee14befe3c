package com.lidroid.xutils;

/**
 * Replacement for xUtils 2's DbUtils, under the obfuscated name that TableInfo takes: a() is its
 * configuration, whose b() is the database name. DbUtils is the one.
 */
public abstract class b_2 {

    /** getDaoConfig */
    public abstract DbUtils.DaoConfig a();
}
