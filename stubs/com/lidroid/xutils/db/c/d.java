package com.lidroid.xutils.db.c;

import java.lang.reflect.Field;

/**
 * Replacement for xUtils 2's Foreign column, under the obfuscated name that TableUtils uses.
 * This replacement has no @Foreign annotation (no file uses one), so none is ever made.
 */
public class d extends a_2 {

    public d(Class<?> entityType, Field field) {
        super(entityType, field);
    }
}
