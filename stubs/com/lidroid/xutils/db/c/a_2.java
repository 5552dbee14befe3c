package com.lidroid.xutils.db.c;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * Replacement for xUtils 2's Column, under the obfuscated name that TableInfo and TableUtils
 * use: one field of an entity class stored in a table column by com.lidroid.xutils.DbUtils.
 * a() is the column name, c() the field.
 */
public class a_2 {

    protected final Field field;
    private final String columnName;

    public a_2(Class<?> entityType, Field field) {
        this.field = field;
        this.field.setAccessible(true);
        this.columnName = b_2.a(field);
    }

    /** getColumnName */
    public String a() {
        return columnName;
    }

    /** getColumnField */
    public Field c() {
        return field;
    }

    /** The SQLite type of the column. */
    public String getColumnDbType() {
        return com.lidroid.xutils.db.a.f.getDbType(field.getType());
    }

    /** The field value of an entity, as stored. */
    public Object getColumnValue(Object entity) {
        try {
            // The field is read directly even when the entity has a matching getter, which xUtils'
            // column would call; setValueFromCursor likewise skips a setter.
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field of an entity from a column of the cursor's current row. */
    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        try {
            field.set(entity, com.lidroid.xutils.db.a.f.getValue(field.getType(), cursor, index));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
