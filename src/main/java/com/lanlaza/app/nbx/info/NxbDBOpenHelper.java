/*
 * Stores URL and title pairs in a SQLite table and reads them back either as plain strings or as
 * NxbInfo objects for a list. open() must come first: it builds the inner SQLiteOpenHelper and
 * keeps the writable database in a static field that every other method uses. The insert methods
 * can fill the URL alone, the title alone or both, and any column not given is left NULL.
 * getAllDatas() and getArray() replace the field with a readable handle and close it, so open() is
 * needed again before later writes; clearData() gets a handle on its own.
 */
package com.lanlaza.app.nbx.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NxbDBOpenHelper {
	private static final String DATABASE_NAME = "nxb_list.db";
	private static final int DATABASE_VERSION = 1;
	public static SQLiteDatabase mNxbListDatabase;
	private NxbDBHelper mDBHelper;
	private Context mContext = null;

	private class NxbDBHelper extends SQLiteOpenHelper {//서브클래스

		public NxbDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}


		public NxbDBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + "nxb_list_table"
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT"						
					+ " ," + "nxb_item_url" +" TEXT"
					+ " ," + "nxb_item_title" +" TEXT );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards every saved row before the table is rebuilt.
			db.execSQL("DROP TABLE IF EXISTS "+"nxb_list_table");
			onCreate(db);
		}

	}

	public NxbDBOpenHelper(Context c) {
		mContext = c;
	}

	public NxbDBOpenHelper open() {
		mDBHelper = new NxbDBHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		mNxbListDatabase = mDBHelper.getWritableDatabase();		
		return this;
	}

	public long insertUrlColumn(String url) {
		ContentValues values = new ContentValues();
		values.put("nxb_item_url", url);
		return mNxbListDatabase.insert("nxb_list_table", null, values);
	}
	
	/**
	 * The new row's nxb_item_url stays NULL, so getAllDatas() returns null for this row.
	 */
	public long insertTitleColumn(String title) {
		ContentValues values = new ContentValues();
		values.put("nxb_item_title", title);
		return mNxbListDatabase.insert("nxb_list_table", null, values);
	}
	
	public long insertTwocolumn(String url, String title){
		ContentValues values = new ContentValues();
		values.put("nxb_item_url", url);
		values.put("nxb_item_title", title);
		return mNxbListDatabase.insert("nxb_list_table", null, values);
	}
	
	
	

	public boolean updateColumn(long rowId, String url) {
		ContentValues values = new ContentValues();		
		values.put("nxb_item_url", url);

		// Only the URL changes; the stored title is kept.
		return mNxbListDatabase.update("nxb_list_table", values, "_id" + "=" + rowId, null) > 0;
	}

	public boolean deleteColumn(long rowId) {
		return mNxbListDatabase.delete("nxb_list_table","_id" + "=" + rowId, null) > 0;
	}

	public boolean deleteUrl(String str) {
		// The string is bound as a selection argument, so it is matched exactly and every row with
		// that URL is deleted; deleteTitle does the same for titles.
		return mNxbListDatabase.delete("nxb_list_table", "nxb_item_url" + "=?", new String[] { str }) > 0;
	}
	
	public boolean deleteTitle(String str){
		return mNxbListDatabase.delete("nxb_list_table", "nxb_item_title" + "=?", new String[] { str }) > 0;
	}

	public Cursor getAllColumns() {
		return mNxbListDatabase.query("nxb_list_table", null, null, null, null, null, null);
	}
		
	public List<String> getAllDatas(){
		List<String> values = new ArrayList<String>();
		mNxbListDatabase = mDBHelper.getReadableDatabase();
		Cursor c = mNxbListDatabase.rawQuery("SELECT  * FROM " + "nxb_list_table", null);		
		if (c.moveToFirst()) {
			do {
				// Column 1 is nxb_item_url, so this list holds URLs only, in the order the query
				// returns them.
				values.add(c.getString(1));
			} while (c.moveToNext());
		}

		c.close();
		mNxbListDatabase.close();

		return values;
		
	}
	
	public ArrayList<NxbInfo> getArray(){
		ArrayList<NxbInfo> values = new ArrayList<NxbInfo>();
		mNxbListDatabase = mDBHelper.getReadableDatabase();
		Cursor c = mNxbListDatabase.rawQuery("SELECT  * FROM " + "nxb_list_table" ,null);
		if(c.moveToFirst()){
			do{
				// c.getPosition() is the row's zero-based place in this result, not its _id, so
				// after deletions the two differ. Columns 1 and 2 are the URL and the title.
				NxbInfo data = new NxbInfo(c.getPosition(), c.getString(1) , c.getString(2));
				values.add(data);
			}while(c.moveToNext());
		}
		c.close();
		mNxbListDatabase.close();		
		return values;
	}

	public void clearData(){ 			
		mNxbListDatabase = mDBHelper.getReadableDatabase();
		// A null where clause deletes every row; AUTOINCREMENT keeps later _id values from reusing
		// the old ones.
		mNxbListDatabase.delete("nxb_list_table", null, null);
	}

	public void close() {
		mNxbListDatabase.close();
	}
}
