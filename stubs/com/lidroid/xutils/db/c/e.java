package com.lidroid.xutils.db.c;

import java.lang.reflect.Field;

/**
 * Replacement for xUtils 2's Finder column, under the obfuscated name that TableUtils uses.
 * This replacement has no @Finder annotation (no file uses one), so none is ever made.
 */
public class e extends a_2 {

    public e(Class<?> entityType, Field field) {
        super(entityType, field);
    }
}
