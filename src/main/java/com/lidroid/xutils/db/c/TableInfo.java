/*
 * Caches table metadata per dao and entity class. Each entry holds the table name, id column and
 * column map, all built once through TableUtils. Keys join the value of dao.a().b() and the
 * class's canonical name with '#'. Every cache read and write goes through a static synchronized
 * method, so all callers share one lock on the class. The checkedDatabase flag on each instance
 * starts false and is only changed through its setter.
 */
package com.lidroid.xutils.db.c;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class TableInfo {

    private static final HashMap<String, TableInfo> TABLE_INFO_CACHE = new HashMap<String, TableInfo>();

    private boolean checkedDatabase;

    private String tableName;
    private f idColumn;
    public final HashMap<String, a_2> columnMap;

    private TableInfo(Class<?> entityType) {
        this.tableName = TableUtils.getTableName(entityType);
        this.idColumn = TableUtils.findIdColumn(entityType);
        this.columnMap = TableUtils.getColumnMap(entityType);
    }

    public synchronized static TableInfo get(com.lidroid.xutils.b_2 dao, Class<?> entityType) {
        // For a class com.example.User, the key is the dao value followed by "#com.example.User".
        // The same entity under two daos with different values gets two separate entries.
        String key = dao.a().b() + "#" + entityType.getCanonicalName();
        TableInfo tableInfo = TABLE_INFO_CACHE.get(key);
        if (tableInfo == null) {
            tableInfo = new TableInfo(entityType);
            TABLE_INFO_CACHE.put(key, tableInfo);
        }
        return tableInfo;
    }

    public synchronized static void remove(com.lidroid.xutils.b_2 dao, Class<?> entityType) {
        String key = dao.a().b() + "#" + entityType.getCanonicalName();
        TABLE_INFO_CACHE.remove(key);
    }

    public synchronized static void removeByName(com.lidroid.xutils.b_2 dao, String tableName) {
        // The scan stops at the first entry whose table name matches and whose key carries this
        // dao's prefix. Without such an entry, the key kept is the last matching entry seen. At
        // most one entry is removed.
        if (TABLE_INFO_CACHE.size() > 0) {
            String key = null;
            for (Map.Entry<String, TableInfo> entry : TABLE_INFO_CACHE.entrySet()) {
                TableInfo value = entry.getValue();
                if (value != null && value.tableName.equals(tableName)) {
                    key = entry.getKey();
                    if (key.startsWith(dao.a().b() + "#")) {
                        break;
                    }
                }
            }
            // key stays null when no cached table has this name, and the isEmpty check turns that
            // case into a no-op.
            if (!TextUtils.isEmpty(key)) {
                TABLE_INFO_CACHE.remove(key);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public f getIdColumn() {
        return idColumn;
    }

    public boolean isCheckedDatabase() {
        return checkedDatabase;
    }

    public void setCheckedDatabase(boolean checkedDatabase) {
        this.checkedDatabase = checkedDatabase;
    }
}
