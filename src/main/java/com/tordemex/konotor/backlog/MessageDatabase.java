/*
 * Local message store in one SQLite table, with alias as the primary key. It uses the same shared
 * static open-helper pattern as BacklogQueue. Reads go through one query helper, which maps
 * columns by position in COLUMNS and orders rows by created time, then insertion order.
 * saveMessage does an upsert by hand (look up, then insert or update), keeps a read flag sticky,
 * and saveMessages wraps a batch of these in one transaction. Konotor.getUnreadMessageCount and
 * the marketing status code read counts and ids from here.
 */
package com.tordemex.konotor.backlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordemex.konotor.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat's messages, kept in SQLite and keyed by message alias. Listing is oldest first.
 */
public class MessageDatabase {

    private static final String TABLE = "messages";
    /**
     * The order here must match the cursor indices in query, where index 8 is read and index 10 is
     * duration.
     */
    private static final String[] COLUMNS = {"alias", "conv_alias", "type", "user_alias",
            "created_millis", "text", "upload_state", "marketing_id", "read", "binary_url",
            "duration"};

    /**
     * Shared by all instances and rebuilt only when the application context changes.
     */
    private static Helper helper;
    private static Context helperContext;

    private final SQLiteDatabase db;

    public MessageDatabase(Context context) {
        db = helperFor(context).getWritableDatabase();
    }

    private static synchronized Helper helperFor(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || helperContext != app) {
            helper = new Helper(app);
            helperContext = app;
        }
        return helper;
    }

    public List<Message> getMessages() {
        return query(null, null);
    }

    public Message getMessage(String alias) {
        List<Message> found = query("alias = ?", new String[] {alias});
        // alias is the primary key, so at most one row can match.
        return found.isEmpty() ? null : found.get(0);
    }

    public Message getMessageByMarketingId(long marketingId) {
        // If several messages share a marketing id, the one created earliest is returned.
        List<Message> found = query("marketing_id = ?", new String[] {String.valueOf(marketingId)});
        return found.isEmpty() ? null : found.get(0);
    }

    public Set<Long> getUnreadMarketingIds() {
        Set<Long> ids = new HashSet<Long>();
        // Marketing ids of 0 or less are left out, and the set removes repeats.
        Cursor c = db.query(TABLE, new String[] {"marketing_id"}, "read = 0 AND marketing_id > 0",
                null, null, null, null);
        try {
            while (c.moveToNext())
                ids.add(c.getLong(0));
        } finally {
            c.close();
        }
        return ids;
    }

    /**
     * Unread messages from anyone but the given user (support's and others' messages).
     */
    public int getUnreadCount(String userAlias) {
        // The IS NULL branch is needed because SQL's != yields NULL, not true, against a NULL user
        // alias. A null userAlias is compared as "". For userAlias "u1", unread rows by "u1" are
        // skipped, while rows by other users or by no user are counted.
        Cursor c = db.rawQuery("SELECT count(*) FROM " + TABLE
                + " WHERE read = 0 AND (user_alias IS NULL OR user_alias != ?)",
                new String[] {userAlias == null ? "" : userAlias});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // Marks every unread row in every conversation, not just one.
        db.update(TABLE, values, "read = 0", null);
    }

    public void insertMessage(Message m) {
        // db.insert catches a constraint error and returns -1, so inserting an alias that already
        // exists leaves the stored row unchanged without throwing.
        db.insert(TABLE, null, values(m));
    }

    /**
     * Inserts the message or replaces the stored one with the same alias; a message once read
     * stays read.
     */
    public void saveMessage(Message m) {
        // A lookup followed by a write is not atomic on its own; saveMessages supplies the
        // surrounding transaction for batches.
        Message current = getMessage(m.getAlias());
        if (current == null) {
            insertMessage(m);
        } else {
            ContentValues values = values(m);
            // Read is sticky: a stored read row stays 1 even if the incoming copy says unread; for
            // example, stored 1 and incoming false gives 1.
            values.put("read", (m.isRead() || current.isRead()) ? 1 : 0);
            db.update(TABLE, values, "alias = ?", new String[] {m.getAlias()});
        }
    }

    public void saveMessages(List<Message> messages) {
        // Commits only when every save completes. An exception skips setTransactionSuccessful, so
        // the whole batch is rolled back and the exception propagates.
        db.beginTransaction();
        try {
            for (Message m : messages)
                saveMessage(m);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues values(Message m) {
        ContentValues v = new ContentValues();
        v.put("alias", m.getAlias());
        v.put("conv_alias", m.getHostConversationAlias());
        v.put("type", m.getMessageType());
        v.put("user_alias", m.getMessageUserAlias());
        v.put("created_millis", m.getCreatedMillis());
        v.put("text", m.getText());
        v.put("upload_state", m.getUploadState());
        v.put("marketing_id", m.getMarketingId());
        v.put("read", m.isRead() ? 1 : 0);
        v.put("binary_url", m.getBinaryUrl());
        v.put("duration", m.getDurationInSecs());
        return v;
    }

    private List<Message> query(String where, String[] args) {
        List<Message> list = new ArrayList<Message>();
        // rowid breaks ties between equal created times in insertion order.
        Cursor c = db.query(TABLE, COLUMNS, where, args, null, null, "created_millis, rowid");
        try {
            while (c.moveToNext()) {
                // Reads each column by its index in COLUMNS; any non-zero read value maps to true.
                list.add(new Message.Builder().alias(c.getString(0)).hostConversationAlias(c.getString(1))
                        .messageType(c.getInt(2)).messageUserAlias(c.getString(3))
                        .createdMillis(c.getLong(4)).text(c.getString(5)).uploadState(c.getInt(6))
                        .marketingId(c.getLong(7)).read(c.getInt(8) != 0).binaryUrl(c.getString(9))
                        .durationInSecs(c.getInt(10)).build());
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "konotor_messages.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // alias is the primary key, which lets getMessage return a single row and makes
            // insertMessage refuse duplicates.
            db.execSQL("CREATE TABLE " + TABLE + " (alias TEXT PRIMARY KEY, conv_alias TEXT, "
                    + "type INTEGER, user_alias TEXT, created_millis INTEGER, text TEXT, "
                    + "upload_state INTEGER, marketing_id INTEGER, read INTEGER, binary_url TEXT, "
                    + "duration INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
