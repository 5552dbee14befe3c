package com.lidroid.xutils.db.a;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Replacement for xUtils 2's ColumnConverterFactory, under the obfuscated name that TableUtils
 * calls: c(Class) tells whether a field type can be a column. The other members convert between
 * field values and SQLite values for com.lidroid.xutils.DbUtils (a boolean is stored as 1/0).
 */
public final class f {

    private f() {
    }

    /** isSupportColumnConverter */
    public static boolean c(Class<?> type) {
        return getDbType(type) != null;
    }

    /** The SQLite column type of a field type, or null if the type is not supported. */
    public static String getDbType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Date, char, short and byte fields give null here, so c() rejects them as columns, while
        // xUtils has converters for them.
        return null;
    }

    /** Puts a field value into the values of an insert or update. */
    public static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /** A value given to a where clause, as the string bound to its parameter. */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /** Reads a column of the current row as a value of the field type. */
    public static Object getValue(Class<?> type, Cursor cursor, int index) {
        boolean isNull = cursor.isNull(index);
        if (type == String.class) {
            return isNull ? null : cursor.getString(index);
        }
        if (type == int.class) {
            return cursor.getInt(index);
        }
        if (type == Integer.class) {
            return isNull ? null : cursor.getInt(index);
        }
        if (type == long.class) {
            return cursor.getLong(index);
        }
        if (type == Long.class) {
            return isNull ? null : cursor.getLong(index);
        }
        if (type == boolean.class) {
            return cursor.getInt(index) == 1;
        }
        if (type == Boolean.class) {
            return isNull ? null : cursor.getInt(index) == 1;
        }
        if (type == float.class) {
            return cursor.getFloat(index);
        }
        if (type == Float.class) {
            return isNull ? null : cursor.getFloat(index);
        }
        if (type == double.class) {
            return cursor.getDouble(index);
        }
        if (type == Double.class) {
            return isNull ? null : cursor.getDouble(index);
        }
        return isNull ? null : cursor.getBlob(index);
    }
}
