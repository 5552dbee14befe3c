package com.lidroid.xutils.db.b;

import com.lidroid.xutils.db.sqlite.Selector;

/**
 * Replacement for xUtils 2's Selector factory, under the obfuscated name that the app's files
 * call: a(Class) is Selector.from.
 */
public final class f {

    private f() {
    }

    /** Selector.from */
    public static Selector a(Class<?> entityType) {
        return Selector.from(entityType);
    }
}
