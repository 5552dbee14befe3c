/*
 * Keeps a list of streaming URLs in a SQLite table, storing each URL next to its String.hashCode()
 * so rows can later be deleted by URL. open() must run first: it builds the inner
 * SQLiteOpenHelper, which creates the table on first use, and puts the writable database in a
 * static field that all the other methods read. getAllDatas() replaces that field with a readable
 * handle and closes it, so open() has to be called again before any later insert, update or query.
 */
package com.lanlaza.app.apis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class StreamingDBOpenHelper {
	private static final String DATABASE_NAME = "streaing_list.db";
	private static final int DATABASE_VERSION = 1;
	public static SQLiteDatabase mStreaingListDatabase;
	private StreamingListDBHelper mDBHelper;
	private Context mContext = null;

	private class StreamingListDBHelper extends SQLiteOpenHelper {//서브클래스

		public StreamingListDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}


		public StreamingListDBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + "streaming_list_table"
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT"						
					+ " ," + "streaming_list_name" +" TEXT"
					+ " ," + "streaming_hash_code" +" INT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the table with all its rows, and onCreate then rebuilds it
			// empty.
			db.execSQL("DROP TABLE IF EXISTS "+"streaming_list_table");
			onCreate(db);
		}

	}

	public StreamingDBOpenHelper(Context c) {
		mContext = c;
	}	

	public StreamingDBOpenHelper open() {
		mDBHelper = new StreamingListDBHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		mStreaingListDatabase = mDBHelper.getWritableDatabase();		
		return this;
	}

	public void close() {
		mStreaingListDatabase.close();
	}
	
	public long insertColumn(String url) {
		ContentValues values = new ContentValues();
		values.put("streaming_list_name", url);
		// deleteColumn(String) compares against this stored hash, so a row inserted here can be
		// removed later by passing the same URL.
		values.put("streaming_hash_code", url.hashCode());
		return mStreaingListDatabase.insert("streaming_list_table", null, values);
	}

	public boolean updateColumn(long rowId, String url) {
		ContentValues values = new ContentValues();		
		// The name and streaming_hash_code both change so deleteColumn(String) matches the new URL.
		values.put("streaming_list_name", url);
		values.put("streaming_hash_code", url.hashCode());
				
		// update() returns how many rows changed, and _id is the primary key, so true means that
		// one row matched.
		return mStreaingListDatabase.update("streaming_list_table", values, "_id" + "=" + rowId, null) > 0;
	}

	public boolean deleteColumn(long rowId) {
		return mStreaingListDatabase.delete("streaming_list_table","_id" + "=" + rowId, null) > 0;
	}
	
	public boolean deleteColumn(String url) {
		// This compares the stored hash, not the text, so every row whose URL has the same
		// hashCode() is removed.
		return mStreaingListDatabase.delete("streaming_list_table","streaming_hash_code" + "=" + url.hashCode(), null) > 0;
	}

	public Cursor getAllColumns() {
		return mStreaingListDatabase.query("streaming_list_table", null, null, null, null, null, null);
	}

	public Cursor getColumn(long rowId) {
		Cursor c = mStreaingListDatabase.query("streaming_list_table", null, "_id" + "=" + rowId, null, null, null, null);
		// An empty result is returned without moving the cursor, so callers should check
		// getCount() before reading a column.
		if ((c != null) && (c.getCount() != 0)) {
			c.moveToFirst();
		}
		return c;
	}

	public List<String> getAllDatas(){
		List<String> values = new ArrayList<String>();
		mStreaingListDatabase = mDBHelper.getReadableDatabase();
		Cursor c = mStreaingListDatabase.rawQuery("SELECT  * FROM " + "streaming_list_table", null);
		// newest entries first
		if (c.moveToLast()) {
			do {
				// Column 1 is streaming_list_name, because _id is column 0 in the CREATE TABLE
				// order.
				values.add(c.getString(1));
			} while (c.moveToPrevious());
		}

		c.close();
		mStreaingListDatabase.close();

		return values;

	}
}
