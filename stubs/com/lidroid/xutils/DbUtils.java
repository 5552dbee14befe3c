package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.c.TableInfo;
import com.lidroid.xutils.db.c.TableUtils;
import com.lidroid.xutils.db.c.a_2;
import com.lidroid.xutils.db.c.f;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small working replacement for xUtils 2's DbUtils (no registry serves xUtils): stores and
 * reads entity objects annotated with @Table/@Id/@Column in the app's SQLite database
 * "xUtils.db". The table of a class is created if it does not exist on its first use, from the
 * metadata of TableInfo/TableUtils. Values are bound as parameters. The obfuscated twins that
 * some files call: a(Selector) findFirst, b(Selector) findAll, b(Object) save, b(List)
 * deleteAll, c(Object) delete, a(String) execNonQuery.
 */
public class DbUtils extends b_2 {

    /** xUtils' DaoConfig: b() is the database name. */
    public static class DaoConfig {
        private final String dbName;

        DaoConfig(String dbName) {
            this.dbName = dbName;
        }

        /** getDbName */
        public String b() {
            return dbName;
        }
    }

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    private final Set<String> checkedTables = new HashSet<String>();

    private DbUtils(Context context, String dbName) {
        this.daoConfig = new DaoConfig(dbName);
        this.database = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /**
     * Each call opens a new DbUtils with its own table cache and its own lock, while xUtils keeps
     * one instance per database name and returns that one again.
     */
    public static DbUtils create(Context context) {
        return new DbUtils(context, "xUtils.db");
    }

    @Override
    public DaoConfig a() {
        return daoConfig;
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            f id = table.getIdColumn();
            ContentValues values = columnValues(table, entity);
            // Here an autoincrement id that is already set is written with the row, while xUtils
            // leaves an autoincrement id out of every insert.
            if (!(id.isAutoIncrement() && id.isUnset(entity))) {
                com.lidroid.xutils.db.a.f.putValue(values, id.a(), id.getColumnValue(entity));
            }
            long rowId = database.insertOrThrow(table.getTableName(), null, values);
            // xUtils' save never writes the new id back to the entity; only its saveBindingId does
            // that, whereas this save always does it for an unset autoincrement id.
            if (id.isAutoIncrement() && id.isUnset(entity)) {
                id.setAutoIncrementId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException("save failed", e);
        }
    }

    /** save */
    public void b(Object entity) throws DbException {
        save(entity);
    }

    public synchronized void update(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            database.update(table.getTableName(), columnValues(table, entity),
                    idWhere(table), idArgs(table, entity));
        } catch (RuntimeException e) {
            throw new DbException("update failed", e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            database.delete(table.getTableName(), idWhere(table), idArgs(table, entity));
        } catch (RuntimeException e) {
            throw new DbException("delete failed", e);
        }
    }

    /** delete */
    public void c(Object entity) throws DbException {
        delete(entity);
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** deleteAll */
    public void b(List<?> entities) throws DbException {
        deleteAll(entities);
    }

    /** The first row that the selector finds, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> found = query(selector, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** findFirst */
    public <T> T a(Selector selector) throws DbException {
        return findFirst(selector);
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // For a class whose table was never created, the table is created here and the result is
        // empty, while xUtils' findAll and findFirst return null in that case.
        return query(selector, selector.getLimit());
    }

    /** findAll */
    public <T> List<T> b(Selector selector) throws DbException {
        return findAll(selector);
    }

    public synchronized void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException("execNonQuery failed", e);
        }
    }

    /** execNonQuery */
    public void a(String sql) throws DbException {
        execNonQuery(sql);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, int limit) throws DbException {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            Class<?> entityType = selector.getEntityType();
            TableInfo table = table(entityType);
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            cursor = database.rawQuery(selector.toSql(limit), selector.getArgs());
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    a_2 column = name.equals(table.getIdColumn().a())
                            ? table.getIdColumn() : table.columnMap.get(name);
                    if (column != null) {
                        column.setValueFromCursor(entity, cursor, i);
                    }
                }
                result.add((T) entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException("query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The table info of a class; its table is created if this DbUtils has not checked it yet. */
    private TableInfo table(Class<?> entityType) {
        TableInfo table = TableInfo.get(this, entityType);
        String name = table.getTableName();
        if (checkedTables.add(name)) {
            Cursor cursor = database.rawQuery(
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
            boolean exists;
            try {
                exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
            if (!exists) {
                f id = table.getIdColumn();
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (")
                        .append(id.a()).append(id.isAutoIncrement()
                                ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + id.getColumnDbType() + " PRIMARY KEY");
                for (a_2 column : table.columnMap.values()) {
                    sql.append(", ").append(column.a()).append(' ').append(column.getColumnDbType());
                }
                database.execSQL(sql.append(')').toString());
                String after = TableUtils.getExecAfterTableCreated(entityType);
                if (!TextUtils.isEmpty(after)) {
                    database.execSQL(after);
                }
            }
            table.setCheckedDatabase(true);
        }
        return table;
    }

    private static ContentValues columnValues(TableInfo table, Object entity) {
        ContentValues values = new ContentValues();
        for (a_2 column : table.columnMap.values()) {
            com.lidroid.xutils.db.a.f.putValue(values, column.a(), column.getColumnValue(entity));
        }
        return values;
    }

    private static String idWhere(TableInfo table) {
        return table.getIdColumn().a() + " = ?";
    }

    private static String[] idArgs(TableInfo table, Object entity) throws DbException {
        Object id = table.getIdColumn().getColumnValue(entity);
        if (id == null) {
            throw new DbException("the id of " + entity.getClass().getName() + " is null");
        }
        return new String[]{com.lidroid.xutils.db.a.f.toArg(id)};
    }
}
