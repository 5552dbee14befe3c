/*
 * Ties the database name and version from DbConfig to the schema. onCreate makes both tables, each
 * keyed by cid, so each table holds one row per clip id.
 */
package com.obbeno.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download database and creates the tables that VideoDatabase reads and writes:
 * videos_1_0 (downloads) and videos_online_play (watch positions of online plays).
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, DbConfig.DATABASE_NAME, null, DbConfig.DATABASE_VERSION);
		// Opened at once, so the tables exist before VideoDatabase's writers, which open the file
		// by name, first run.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cid is declared integer primary key, so it is the row id, and a second plain insert with
		// the same cid is refused.
		db.execSQL("create table if not exists videos_1_0 (pause integer, filesize integer, finished integer,"
				+ " thumbPath text, videoPath text, createTime text, caption text, cid integer primary key,"
				+ " flag integer, downlength integer, time integer, source text, durition text, vissid text,"
				+ " extra2 text)");
		// Only durition and extra2 are kept for each online clip.
		db.execSQL("create table if not exists videos_online_play (cid integer primary key, durition text, extra2 text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
