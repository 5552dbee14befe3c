package com.lidroid.xutils.db.c;

import java.lang.reflect.Field;

/**
 * Replacement for xUtils 2's Id column, under the obfuscated name that TableInfo and TableUtils
 * use: the primary key of an entity. An int or long id is an autoincrement key, left out of an
 * insert while it is 0 or null.
 */
public class f extends a_2 {

    public f(Class<?> entityType, Field field) {
        super(entityType, field);
    }

    /** Whether SQLite assigns the id. */
    public boolean isAutoIncrement() {
        Class<?> type = field.getType();
        // There is no @NoAutoIncrement check here, so every int or long id is autoincrement, while
        // in xUtils that annotation turns it off.
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /** Whether the entity still waits for an assigned id. */
    public boolean isUnset(Object entity) {
        Object value = getColumnValue(entity);
        return value == null || (isAutoIncrement() && ((Number) value).longValue() == 0);
    }

    /** Sets an id that SQLite assigned. */
    public void setAutoIncrementId(Object entity, long id) {
        try {
            Class<?> type = field.getType();
            field.set(entity, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
