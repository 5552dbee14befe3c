/*
 * Stores failed calls as BacklogItems in a SQLite table. A static SQLiteOpenHelper is shared by
 * all instances, and each instance keeps a writable database from it. saveBacklog turns the item's
 * meta map into JSON; getBacklog parses it back and returns items ordered by priority, then by
 * age. Callers like FetchConfigTask and MarketingStatusTask save items; removeBacklog deletes one
 * by id once it has been resent.
 */
package com.tordemex.konotor.backlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordemex.konotor.setup.JsonMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls that failed and wait to be sent again, kept in SQLite (table BacklogTable). An item with
 * an id already queued replaces it.
 */
public class BacklogQueue {

    /**
     * Shared so that all BacklogQueue instances go through one open helper and one underlying
     * database connection.
     */
    private static Helper helper;
    private static Context helperContext;

    private final SQLiteDatabase db;

    public BacklogQueue(Context context) {
        db = helperFor(context).getWritableDatabase();
    }

    /**
     * Synchronized lazy setup. A new helper is built only when the application context differs
     * from the one it was made with.
     */
    private static synchronized Helper helperFor(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || helperContext != app) {
            helper = new Helper(app);
            helperContext = app;
        }
        return helper;
    }

    public void saveBacklog(BacklogItem item) {
        ContentValues values = new ContentValues();
        values.put(BacklogTable.ID_COLUMN, item.getBacklogId());
        // Stored so that items of equal priority come back oldest first.
        values.put(BacklogTable.CREATED_MILLIS_COLUMN, System.currentTimeMillis());
        values.put(BacklogTable.PRIORITY_COLUMN, item.getPriority());
        values.put(BacklogTable.TYPE_COLUMN, item.getType());
        // A null meta is stored as SQL NULL, and getBacklog gives it back as a null map.
        values.put(BacklogTable.JSON_COLUMN,
                item.getMeta() == null ? null : new JsonMapper().toJson(item.getMeta()));
        // On an id clash, CONFLICT_REPLACE deletes the old row and inserts this one. A re-saved id
        // therefore also gets a fresh created time and moves behind older items of the same
        // priority.
        db.insertWithOnConflict(BacklogTable.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean hasBacklogOfType(int type) {
        Cursor c = db.query(BacklogTable.TABLE_NAME, BacklogTable.COLUMNS,
                BacklogTable.TYPE_COLUMN + " = ?", new String[] {String.valueOf(type)},
                null, null, null);
        try {
            // True when at least one row has that type.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * All waiting items, lowest priority number first, then oldest first.
     */
    @SuppressWarnings("unchecked")
    public List<BacklogItem> getBacklog() {
        List<BacklogItem> items = new ArrayList<BacklogItem>();
        // Orders by priority then created millis, ascending. For example, a type-5 item at 4096
        // comes before the type-6 item at 8192, whatever their ages.
        Cursor c = db.query(BacklogTable.TABLE_NAME, BacklogTable.COLUMNS, null, null, null, null,
                BacklogTable.PRIORITY_COLUMN + ", " + BacklogTable.CREATED_MILLIS_COLUMN);
        try {
            JsonMapper mapper = new JsonMapper();
            // Columns in the order of BacklogTable.COLUMNS: id, created, json, priority, type.
            while (c.moveToNext()) {
                String json = c.getString(2);
                // The JSON is parsed back as a raw HashMap and treated as a string map, which is
                // why the method suppresses unchecked warnings.
                Map<String, String> meta = json == null ? null : mapper.fromJson(json, HashMap.class);
                items.add(new BacklogItem.BacklogItemBuilder().withBacklogId(c.getString(0))
                        .withMeta(meta).withPriority(c.getInt(3)).withType(c.getInt(4)).build());
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void removeBacklog(String backlogId) {
        // An id that is not queued deletes nothing and raises no error.
        db.delete(BacklogTable.TABLE_NAME, BacklogTable.ID_COLUMN + " = ?",
                new String[] {backlogId});
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Database file "konotor_backlog.db" at schema version 1; onCreate creates the table
            // the first time the file is opened.
            super(context, "konotor_backlog.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(BacklogTable.CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
