package com.lidroid.xutils.db.c;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Replacement for xUtils 2's ColumnUtils, under the obfuscated name that TableUtils calls:
 * a(Field) column name, d(Field) transient (never a column), e(Field) finder, f(Field) foreign.
 */
public final class b_2 {

    private b_2() {
    }

    /** getColumnNameByField: the @Id or @Column name, else the field name. */
    public static String a(Field field) {
        Id id = field.getAnnotation(Id.class);
        if (id != null && !TextUtils.isEmpty(id.column())) {
            return id.column();
        }
        Column column = field.getAnnotation(Column.class);
        if (column != null && !TextUtils.isEmpty(column.column())) {
            return column.column();
        }
        return field.getName();
    }

    /** isTransient */
    public static boolean d(Field field) {
        // Only the Java transient modifier counts here, while xUtils looks for its @Transient
        // annotation on the field.
        return Modifier.isTransient(field.getModifiers());
    }

    /** isFinder: this replacement has no @Finder. */
    public static boolean e(Field field) {
        return false;
    }

    /** isForeign: this replacement has no @Foreign. */
    public static boolean f(Field field) {
        return false;
    }
}
