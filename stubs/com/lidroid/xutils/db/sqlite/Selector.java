package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.c.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for xUtils 2's Selector: a query on the table of an entity class, run by
 * com.lidroid.xutils.DbUtils. The column names and operators come from the code; the values are
 * bound as parameters. a(String, String, Object) is where, a(int) is limit.
 */
public class Selector {

    private final Class<?> entityType;
    private final String tableName;
    private String whereClause;
    private final List<String> whereArgs = new ArrayList<String>();
    private String orderBy;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
        this.tableName = TableUtils.getTableName(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** A null value compares with IS NULL ("=") or IS NOT NULL (any other operator). */
    public Selector where(String columnName, String op, Object value) {
        whereArgs.clear();
        if (value == null) {
            whereClause = columnName + ("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            whereClause = columnName + " " + op + " ?";
            whereArgs.add(com.lidroid.xutils.db.a.f.toArg(value));
        }
        return this;
    }

    /** where */
    public Selector a(String columnName, String op, Object value) {
        return where(columnName, op, value);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** limit */
    public Selector a(int limit) {
        return limit(limit);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement, with one '?' per value of getArgs(); a limit below 1 means none. */
    public String toSql(int limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (whereClause != null) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public int getLimit() {
        return limit;
    }

    public String[] getArgs() {
        return whereArgs.toArray(new String[0]);
    }
}
