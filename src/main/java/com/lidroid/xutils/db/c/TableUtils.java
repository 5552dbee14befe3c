/*
 * Derives table metadata from entity classes by reflection. The table name comes from the @Table
 * annotation or the class name. The id field is one annotated @Id, else one named "id" or "_id",
 * searched up the superclass chain. The column map collects the remaining non-static fields of the
 * class and its superclasses, sorted into three kinds. Id columns and column maps are cached by
 * canonical class name, and both builders are synchronized.
 */
package com.lidroid.xutils.db.c;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class TableUtils {

    private TableUtils() {
    }

    private static ConcurrentHashMap<String, HashMap<String, a_2>> columnMapCache = new ConcurrentHashMap<String, HashMap<String, a_2>>();
    private static ConcurrentHashMap<String, f> idColumnCache = new ConcurrentHashMap<String, f>();

    public static String getTableName(Class<?> entityType) {
        com.lidroid.xutils.db.annotation.Table table = entityType.getAnnotation(com.lidroid.xutils.db.annotation.Table.class);
        // Without @Table, or with an empty name, com.example.User becomes "com_example_User".
        return table == null || TextUtils.isEmpty(table.name()) ? entityType.getName().replace('.', '_') : table.name();
    }

    public static String getExecAfterTableCreated(Class<?> entityType) {
        com.lidroid.xutils.db.annotation.Table table = entityType.getAnnotation(com.lidroid.xutils.db.annotation.Table.class);
        return table != null ? table.execAfterTableCreated() : null;
    }

    public synchronized static HashMap<String, a_2> getColumnMap(Class<?> entityType) {
        HashMap<String, a_2> columnMap;

        if (columnMapCache.containsKey(entityType.getCanonicalName())) {
            columnMap = columnMapCache.get(entityType.getCanonicalName());
        } else {
            columnMap = new HashMap<String, a_2>();
            // The id field's name is looked up first so findColumns can leave the id out of the
            // map.
            f idColumn = findIdColumn(entityType);
            String idColumnName = idColumn == null ? null : idColumn.c().getName();
            findColumns(entityType, idColumnName, columnMap);
            columnMapCache.put(entityType.getCanonicalName(), columnMap);
        }

        return columnMap;
    }

    private static void findColumns(Class<?> entityType, String idColumnName, HashMap<String, a_2> columnMap) {
        try {
            // Recursion ends at Object, which contributes no columns.
            if (Object.class.equals(entityType)) {
                return;
            }

            Field[] fields = entityType.getDeclaredFields();
            for (Field field : fields) {

                // Static fields and any field b_2.d accepts are skipped before classification.
                if (b_2.d(field) ||
                        Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                // Fields are tested in order: a type accepted by com.lidroid.xutils.db.a.f.c gives
                // an a_2, else b_2.e gives an e, else b_2.f gives a d. Fields matching none are
                // ignored.
                if (com.lidroid.xutils.db.a.f.c(field.getType())) {
                    if (!field.getName().equals(idColumnName)) {
                        a_2 column = new a_2(entityType, field);
                        // Subclass fields are visited before superclass ones, so on a duplicate
                        // key the subclass entry is kept.
                        if (!columnMap.containsKey(column.a())) {
                            columnMap.put(column.a(), column);
                        }
                    }
                } else if (b_2.e(field)) {
                    e finder = new e(entityType, field);
                    if (!columnMap.containsKey(finder.a())) {
                        columnMap.put(finder.a(), finder);
                    }
                } else if (b_2.f(field)) {
                    d foreign = new d(entityType, field);
                    if (!columnMap.containsKey(foreign.a())) {
                        columnMap.put(foreign.a(), foreign);
                    }
                }
            }

            if (!Object.class.equals(entityType.getSuperclass())) {
                findColumns(entityType.getSuperclass(), idColumnName, columnMap);
            }
        } catch (Throwable e) {
            com.lidroid.xutils.d.d.a(e.getMessage(), e);
        }
    }

    public static a_2 getColumn(Class<?> entityType, String columnName) {
        // The id column is served by findIdColumn because getColumnMap leaves it out of the map.
        return getIdColumnName(entityType).equals(columnName) ?
                findIdColumn(entityType) : getColumnMap(entityType).get(columnName);
    }

    private static a_2 getColumnByField(Class<?> entityType, Field f) {
        String columnName = b_2.a(f);
        return getIdColumnName(entityType).equals(columnName) ?
                findIdColumn(entityType) : getColumnMap(entityType).get(columnName);
    }

    public synchronized static f findIdColumn(Class<?> entityType) {
        if (Object.class.equals(entityType)) {
            // Reaching Object means no class in the hierarchy had an id field. The method
            // therefore throws rather than returning null.
            throw new RuntimeException("field 'id' not found");
        }

        f column = null;

        if (idColumnCache.containsKey(entityType.getCanonicalName())) {
            column = idColumnCache.get(entityType.getCanonicalName());
        } else {
            Field idField = null;

            // Prefer a field annotated with @Id, else one named "id" or "_id"
            Field[] fields = entityType.getDeclaredFields();
            // Within one class, an @Id field wins over a field named "id" or "_id". A subclass's
            // named field still wins over a superclass's @Id, because superclasses are searched
            // only when this class has neither.
            if (fields != null) {
                for (Field field : fields) {
                    if (field.getAnnotation(Id.class) != null) {
                        idField = field;
                        break;
                    }
                }

                if (idField == null) {
                    for (Field field : fields) {
                        if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                            idField = field;
                            break;
                        }
                    }
                }
            }

            if (idField == null) {
                // A result found in a superclass is cached under that superclass only, so later
                // calls for this subclass walk up again.
                column = findIdColumn(entityType.getSuperclass());
            } else {
                column = new f(entityType, idField);
                idColumnCache.put(entityType.getCanonicalName(), column);
            }
        }

        return column;
    }

    @SuppressWarnings("UnusedDeclaration")
    private static String getIdFieldName(Class<?> entityType) {
        f idColumn = findIdColumn(entityType);
        return idColumn == null ? null : idColumn.c().getName();
    }

    private static String getIdColumnName(Class<?> entityType) {
        f idColumn = findIdColumn(entityType);
        return idColumn == null ? null : idColumn.a();
    }

}
