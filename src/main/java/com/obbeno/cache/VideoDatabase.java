/*
 * Stores download records in the SQLite table videos_1_0 and online-play records in
 * videos_online_play, and turns their rows into DownloadInfo, Keyword and UserInfo objects.
 * Queries use the readable database from DatabaseHelper. Writes open the file named by
 * DbConfig.DATABASE_NAME through the Context, run their statements inside one transaction and
 * close it again. Most instance methods are synchronized, so calls on one instance run one at a
 * time; getVideoExtra and getOnlineExtra are not synchronized. Errors are caught inside each
 * method, so reads fall back to an empty list, null, 0 or true, and writes at most print a stack
 * trace.
 */
package com.obbeno.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.Keyword;
import com.obbeno.cache2.UserInfo;
import com.obbeno.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public final class VideoDatabase {

	/**
	 * Supplies the readable database for every query; write methods open their own handle instead.
	 */
	private DatabaseHelper dbHelper = null;
	public Context         context  = null;
	public static String lockName = "dblock";
	/**
	 * Holds the in-memory online-play list, which saveOnlineVideo keeps in step with the
	 * videos_online_play table.
	 */
	public ObbenoApplication    app    = null;

	/**
	 * The application context must be a ObbenoApplication, or the cast throws.
	 */
	public VideoDatabase(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
		app = (ObbenoApplication) context.getApplicationContext();
	}

	/**
	 * Gives true only when a row for cid exists and its finished column is exactly 1; a missing
	 * row, or a finished value of 0 or 2, gives false.
	 */
	public final synchronized boolean isFinished(long cid) {
		// stays true when the lookup itself fails
		boolean finished = true;
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select " + "finished" + " from " + "videos_1_0"
									+ " where cid=" + cid, null);
			if (!cursor.moveToFirst() || cursor.getInt(0) != 1) {
				finished = false;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return finished;
	}

	/**
	 * Collects rows with finished=0 and pause=0 in cursor order, reading every column by name, so
	 * renaming a column breaks this mapping.
	 */
	public final synchronized List<DownloadInfo> getUnfinishedVideos() {
		List<DownloadInfo> videos = new ArrayList<DownloadInfo>();
		try {
			DownloadInfo video = null;

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select * from videos_1_0 where finished=0 AND pause=0",
					null);

			while (cursor.moveToNext()) {
				video = new DownloadInfo();
				video.setPause(cursor.getInt(cursor.getColumnIndex("pause")));
				video.setFileSize(cursor.getLong(cursor
						.getColumnIndex("filesize")));
				video.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
				video.setThumbPath(cursor.getString(cursor
						.getColumnIndex("thumbPath")));
				video.setVideoPath(cursor.getString(cursor
						.getColumnIndex("videoPath")));
				// Here createTime goes into the tver field, while readVideo puts the same column
				// into createTime.
				video.setTver(cursor.getString(cursor.getColumnIndex("createTime")));
				video.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
				video.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				video.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
				// downlength and time are read as strings and parsed. A null or non-numeric value
				// throws, the outer catch ends the loop, and the list holds only the rows read
				// before that row.
				video.setDownloadedLength(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("downlength"))));
				video.setTime(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("time"))));
				video.setSource(cursor.getString(cursor.getColumnIndex("source")));
				video.setDuration(cursor.getString(cursor
						.getColumnIndex("durition")));
				video.setReferrer(cursor.getString(cursor
						.getColumnIndex("vissid")));
				videos.add(video);

			}
			cursor.close();
			db.close();

		} catch (Exception e) {
		}
		return videos;
	}

	/**
	 * Maps only the first matching row and returns null when no row exists or when the query
	 * itself fails.
	 */
	public final synchronized DownloadInfo getVideo(long cid) {
		DownloadInfo video = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from videos_1_0 where cid="
					+ cid, null);

			if (cursor.moveToFirst()) {
				video = new DownloadInfo();
				video.setPause(cursor.getInt(cursor.getColumnIndex("pause")));
				video.setFileSize(cursor.getLong(cursor
						.getColumnIndex("filesize")));
				video.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
				video.setThumbPath(cursor.getString(cursor
						.getColumnIndex("thumbPath")));
				video.setVideoPath(cursor.getString(cursor
						.getColumnIndex("videoPath")));
				video.setTver(cursor.getString(cursor.getColumnIndex("createTime")));
				video.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
				video.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				video.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
				// If this parse throws, video has already been assigned, so the caller gets a
				// partly filled object rather than null.
				video.setDownloadedLength(Long.parseLong(cursor.getString(cursor.getColumnIndex("downlength"))));
				video.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
				video.setSource(cursor.getString(cursor.getColumnIndex("source")));
				video.setDuration(cursor.getString(cursor.getColumnIndex("durition")));
				video.setReferrer(cursor.getString(cursor.getColumnIndex("vissid")));

			}
			cursor.close();
			db.close();

		} catch (Exception e) {
		}
		return video;
	}

	/**
	 * Counts rows whose time column is 2, which is the value updateTime writes. The count query
	 * always returns one row, so moveToFirst succeeds, and any error leaves the result at 0.
	 */
	public final synchronized int getDownloadedCount() {
		int counter = 0;
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select count(*) from videos_1_0 where time=2",
							null);
			cursor.moveToFirst();
			counter = (int) cursor.getLong(0);
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return counter;
	}

	/**
	 * Both numbers are written straight into the SQL text. A cid with no matching row changes
	 * nothing and raises no error.
	 */
	public final synchronized void updateTime(long cid, int time) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				String sql = "update " + "videos_1_0" + " set "
						+ "time" + "=" + time + " where "
						+ "cid" + "=" + cid;
				db.execSQL(sql);
				// The commit is flagged only after execSQL returns normally. If the statement
				// throws, endTransaction in the finally block rolls back instead of committing.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Inserts one row, binding fourteen values positionally against the column list from
	 * buildInsertSql. Adding or reordering a column means changing both places together, or values
	 * land in the wrong columns.
	 */
	public final synchronized void insertVideo(DownloadInfo video) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				String sql = buildInsertSql(video);
				String log = "save:" + sql + "\nval:" + video.toString();
				db.execSQL(
						sql,
						new Object[] { video.getPause(), video.getFileSize(),
								video.getFinished(), video.getThumbPath(),
								video.getVideoPath(), video.getTver(),
								video.getCaption(), video.getCid(),
								video.getFlag(), video.getDownloadedLength(),
								video.getTime(), video.getSource(),
								video.getDuration(), video.getReferrer() });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * The file size is written into the SQL text, while cid is passed as a bound argument.
	 */
	public final synchronized void updateFileSize(DownloadInfo video) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL("update " + "videos_1_0" + " set " + "filesize"
						+ "=" + video.getFileSize() + " where " + "cid" + "=?",
						new Object[] { video.getCid() });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	public final synchronized void updateVideoPath(String cid, String path) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL(
						"update videos_1_0 set videoPath = ? where cid = ?",
						new Object[] { path, cid });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * The parameters arrive as duration then path, but the bind array puts path first to match the
	 * order of the SQL placeholders.
	 */
	public final synchronized void updateVideoPathAndDuration(String cid,
			String duration, String path) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL(
						"update videos_1_0 set videoPath = ?, durition = ? where cid = ?",
						new Object[] { path, duration, cid });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Overwrites downlength with the given absolute length for the row whose cid matches; the
	 * value is not added to the stored one.
	 */
	public final synchronized void updateDownloadLength(long length, long cid) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL("update " + "videos_1_0" + " set " + "downlength"
						+ "=" + length + " where " + "cid" + "=" + cid);
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Only an SQLException is printed; any other exception is dropped silently, and both still
	 * reach the rollback in finally.
	 */
	public final synchronized void updatePause(int pause, long cid) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL("update " + "videos_1_0" + " set " + "pause" + "="
						+ pause + " where " + "cid" + "=" + cid);
				db.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Sets finished=1 for the row whose cid matches the one on video, which removes it from the
	 * unfinished and active queries.
	 */
	public final synchronized void markFinished(DownloadInfo video) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL("update " + "videos_1_0" + " set " + "finished" + "=1"
						+ " where " + "cid" + "=?", new Object[] { video.getCid() });
				db.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
				// Runs after the handle is closed, whenever the open succeeded, whether the update
				// committed or was rolled back.
				StoragePaths.copySourceDatabase();
			}
		}
	}

	/**
	 * The id is matched against the cid column. Like markFinished, this copies the database
	 * afterwards through StoragePaths.
	 */
	public final synchronized void deleteVideo(long id) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL("delete from " + "videos_1_0" + " where " + "cid"
						+ "=?", new Object[] { id });
				db.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
				StoragePaths.copySourceDatabase();
			}
		}
	}

	/**
	 * The fourteen column names and fourteen placeholders here must stay in the same order as the
	 * value array built in insertVideo.
	 */
	private static String buildInsertSql(DownloadInfo video) {
		return String
				.format("insert into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
						new Object[] { "videos_1_0", "pause", "filesize", "finished",
								"thumbPath", "videoPath", "createTime",
								"caption", "cid", "flag", "downlength", "time",
								"source", "durition", "vissid" });
	}

	private static String buildSelectAllSql(String tableName) {
		return String.format("select * from %s;", new Object[] { tableName });
	}

	/**
	 * Reads each column only when the cursor contains it, because getColumnIndex returns -1
	 * otherwise, so partial projections still work. Numbers are read with getLong, not parsed from
	 * strings. For example, a cid stored as 42 becomes the string "42", and extra2 fills dataPath.
	 */
	public static DownloadInfo readVideo(Cursor c) {
		int i = -1;
		DownloadInfo video = new DownloadInfo();

		i = c.getColumnIndex("caption");
		if (i != -1) {
			video.setCaption(c.getString(i));
		}

		i = c.getColumnIndex("cid");
		if (i != -1) {
			video.setCid(String.valueOf(c.getLong(i)));
		}

		i = c.getColumnIndex("finished");
		if (i != -1) {
			video.setFinished(c.getInt(i));
		}

		i = c.getColumnIndex("flag");
		if (i != -1) {
			video.setFlag(c.getInt(i));
		}

		i = c.getColumnIndex("downlength");
		if (i != -1) {
			video.setDownloadedLength(c.getLong(i));
		}

		i = c.getColumnIndex("filesize");
		if (i != -1) {
			video.setFileSize(c.getLong(i));
		}

		i = c.getColumnIndex("durition");
		if (i != -1) {
			video.setDuration(c.getString(i));
		}

		i = c.getColumnIndex("videoPath");
		if (i != -1) {
			video.setVideoPath(c.getString(i));
		}

		i = c.getColumnIndex("thumbPath");
		if (i != -1) {
			video.setThumbPath(c.getString(i));
		}

		i = c.getColumnIndex("source");
		if (i != -1) {
			video.setSource(c.getString(i));
		}

		i = c.getColumnIndex("createTime");
		if (i != -1) {
			video.setCreateTime(c.getString(i));
		}
		
		i = c.getColumnIndex("vissid");
		if (i != -1) {
			video.setReferrer(c.getString(i));
		}

		i = c.getColumnIndex("pause");
		if (i != -1) {
			video.setPause(c.getInt(i));
		}

		i = c.getColumnIndex("time");
		if (i != -1) {
			video.setTime(c.getLong(i));
		}
		i = c.getColumnIndex("extra2");
		if (i != -1) {
			video.setDataPath(c.getString(i));
		}
		return video;
	}

	/**
	 * Reads every row once and does two things with it. Active rows (pause 0 and finished 0) are
	 * appended to the caller's list in cursor order. Every row is inserted at index 0 of the
	 * result, so rows A, B, C come back as [C, B, A]. The caller's list must be non-null and able
	 * to grow.
	 */
	public final synchronized List<DownloadInfo> getAllVideos(List<DownloadInfo> unfinishedVideos) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<DownloadInfo> allDownloads = new ArrayList<DownloadInfo>();
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(buildSelectAllSql("videos_1_0"), null);
			while (cursor.moveToNext()) {
				DownloadInfo video = readVideo(cursor);
				if(video.getPause()==0 && video.getFinished()==0){
					unfinishedVideos.add(video);
				}
				allDownloads.add(0,video);
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				try {
					cursor.moveToFirst();
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return allDownloads;
	}

	/**
	 * Puts cid inside quotes. For cid "42" this gives: select videoPath from videos_1_0 where cid
	 * = '42' and finished = 1;
	 */
	private static String buildSelectVideoPathSql(String cid) {
		return String.format(
				"select %s from %s where %s = '%s' and %s = 1;",
				new Object[] { "videoPath",
						"videos_1_0", "cid", cid, "finished"
				});
	}

	/**
	 * Returns null unless a row with this cid has finished = 1. When one exists, the Keyword
	 * carries the cid as its keyword and the stored videoPath as its category.
	 */
	public final synchronized Keyword getFinishedVideoByCid(String cid) {
		Keyword keyword = null;
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			Cursor c = db.rawQuery("select videoPath from videos_1_0 where cid = ? and finished = 1;",
					new String[] { cid });
			if (c.moveToFirst()) {
				keyword = new Keyword();
				int i = c.getColumnIndex("videoPath");
				keyword.setKeyword(cid);
				keyword.setCategory(c.getString(i));
			}
			c.moveToFirst();
			c.close();
			db.close();
		} catch (Exception e) {
		}
		return keyword;
	}

	public static String buildFinishedSelectSql() {
		return String.format("select * from %s where %s = 1;",
				new Object[] { "videos_1_0", "finished" });
	}

	/**
	 * Maps the finished rows through readVideo in cursor order; an error part way through returns
	 * the rows collected so far.
	 */
	public final synchronized List<DownloadInfo> getFinishedVideos() {
		SQLiteDatabase db = null;
		Cursor c = null;
		List<DownloadInfo> videos = new ArrayList<DownloadInfo>();
		try {
			db = this.dbHelper.getReadableDatabase();
			c = db.rawQuery(buildFinishedSelectSql(), null);
			while (c.moveToNext()) {
				videos.add(readVideo(c));
			}
		} catch (Exception e) {
		} finally {
			if (null != c) {
				try {
					c.moveToFirst();
					c.close();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return videos;
	}

	/**
	 * extra2 is the column that readVideo and getVideoExtra read into dataPath.
	 */
	public final synchronized void updateExtra2(String extra, long cid) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				db.execSQL(
						"update videos_1_0 set extra2 = ? where cid = ?",
						new Object[] { extra, cid });
				db.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Always returns a non-null object. Only dataPath and duration are filled, and both stay unset
	 * when no row matches or the query fails.
	 */
	public final DownloadInfo getVideoExtra(long cid) {
		SQLiteDatabase db = null;
		Cursor c = null;
		DownloadInfo video = new DownloadInfo();
		try {
			db = this.dbHelper.getReadableDatabase();
			c = db.rawQuery("select extra2,durition from videos_1_0 where cid=" + cid, null);
			if (c.moveToNext()) {
				int i = c.getColumnIndex("extra2");
				if (i != -1) {
					video.setDataPath(c.getString(i));
				}
				i = c.getColumnIndex("durition");
				if (i != -1) {
					video.setDuration(c.getString(i));
				}
			}
		} catch (Exception e) {
		} finally {
			if (null != c) {
				try {
					c.moveToFirst();
					c.close();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return video;
	}

	/**
	 * Maps an online-play row to UserInfo as cid to userName, durition to userToken and extra2 to
	 * userLevel, the same mapping getOnlineVideos applies inline.
	 */
	private static UserInfo readOnlineVideo(Cursor c) {
		int i = -1;
		UserInfo video = new UserInfo();

		i = c.getColumnIndex("cid");
		if (i != -1) {
			video.setUserName(String.valueOf(c.getLong(i)));
		}
		i = c.getColumnIndex("durition");
		if (i != -1) {
			video.setUserToken(c.getString(i));
		}
		i = c.getColumnIndex("extra2");
		if (i != -1) {
			video.setUserLevel(c.getString(i));
		}
		return video;
	}
	
	/**
	 * Returns one UserInfo per videos_online_play row in cursor order, using getColumnIndex checks
	 * so a missing column simply leaves that field unset.
	 */
	public final synchronized List<UserInfo> getOnlineVideos() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<UserInfo> allOnlines = new ArrayList<UserInfo>();
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(buildSelectAllSql("videos_online_play"), null);
			while (cursor.moveToNext()) {
				UserInfo user = new UserInfo();
				int i = cursor.getColumnIndex("cid");
				if (i != -1) {
					user.setUserName(String.valueOf(cursor.getLong(i)));
				}
				i = cursor.getColumnIndex("durition");
				if (i != -1) {
					user.setUserToken(cursor.getString(i));
				}
				i = cursor.getColumnIndex("extra2");
				if (i != -1) {
					user.setUserLevel(cursor.getString(i));
				}
				allOnlines.add(user);
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				try {
					cursor.moveToFirst();
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return allOnlines;
	}
	
	/**
	 * Packs extra2 and cid into ContentValues in the same shape that saveOnlineVideo builds
	 * inline.
	 */
	private static ContentValues buildExtraValues(String extra, long cid){
		ContentValues values = new ContentValues();
		values.put("extra2", extra);
		values.put("cid", cid);
		return values;
		}
	/**
	 * Runs on the caller's open handle and inside the caller's transaction, so the caller stays
	 * responsible for closing db. The cursor is closed in finally even if getCount throws.
	 */
	private synchronized boolean hasRecord(SQLiteDatabase db, long cid, String table) {
		Cursor cursor = db.rawQuery("select * from " + table + " where cid = ?", 
				new String[] {cid + ""});
		try {
			int size = cursor.getCount();
			return size > 0;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Updates extra2 when a row for cid already exists and inserts a new row otherwise, keeping at
	 * most one row per cid. The same change is applied to the application's online-play list:
	 * matching entries get the new userLevel, or a new entry is appended.
	 */
	public final synchronized void saveOnlineVideo(String extra, long cid) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(DbConfig.DATABASE_NAME, 0, null);
			if (db != null) {
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("extra2", extra);
				values.put("cid", cid);
				if (hasRecord(db, cid, "videos_online_play")) {
					db.execSQL("update videos_online_play set extra2 = ? where cid = ?", new Object[]{extra, cid});
					for (UserInfo info : app.getOnlinePlayVideo()) {
						// Entries are matched by comparing userName with the decimal text of cid,
						// which is the same form getOnlineVideos stores.
						if (info.getUserName().equals(Long.toString(cid))) {
							info.setUserLevel(extra);
						}
					}
				} else {
					db.insert("videos_online_play", null, values);
					UserInfo info = new UserInfo();
					info.setUserName(Long.toString(cid));
					info.setUserLevel(extra);
					app.getOnlinePlayVideo().add(info);
				}
				db.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Returns the extra2 text for cid, or null when no row exists or the query fails.
	 */
	public final String getOnlineExtra(long cid) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String ext = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select extra2 from videos_online_play where cid=" + cid, null);
			if (cursor.moveToNext()) {
				int i = cursor.getColumnIndex("extra2");
				if (i != -1) {
				 ext = cursor.getString(i);
				}
				
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				try {
					cursor.moveToFirst();
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return ext;
	}
}
