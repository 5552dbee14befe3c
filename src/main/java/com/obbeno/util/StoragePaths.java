/*
 * Picks a writable external storage volume as the app's base, builds the cache, files and download
 * directory paths from it, and searches every known volume for content files. initStorage has to
 * run first: it passes the volumes from getStorageVolumes to chooseStorage, which fills
 * extraStorageDirs, and it then sets basePath, which every path getter and search loop reads.
 * Until a volume is chosen basePath is "", so getFilesPath yields only the suffix.
 * hasEnoughExternalSpace can call initStorage again when the current base drops below 50 MB free.
 * DatabaseSyncTask reads the same static fields from a background thread to import finished
 * downloads listed in .db files on each volume.
 */
package com.obbeno.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.cache2.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class StoragePaths
{
	/**
	 * Appended to a volume root to reach the app's files "d/" directory; the trailing slash lets a
	 * content name be appended directly.
	 */
	private static final String filesSuffix = "/Android/data/com.obbeno.android/files/d/";
	private static final String cacheSuffix = "/Android/data/com.obbeno.android/cache/";
	/**
	 * Splits the primary storage path into folder names so getStorageVolumes can inspect the last
	 * one.
	 */
	private static final Pattern slashPattern = Pattern.compile("/");
	/**
	 * Root of the chosen volume; stays "" until initStorage gets a non-empty result from
	 * chooseStorage.
	 */
	private static String basePath = "";
	/**
	 * Writable volumes other than basePath, rebuilt by each chooseStorage call; the lookup loops
	 * walk them in getStorageVolumes order.
	 */
	private static ArrayList<String> extraStorageDirs = new ArrayList<String>();

	/**
	 * Path of a database file that copySourceDatabase() copies into the
	 * files directory of every storage volume.
	 */
	public static String sourcePath = "";

	/**
	 * The path stored in the application is tried first; if it is writable and has at least 50 MB
	 * free it wins, and showPopup stops the volume loop from replacing it. Otherwise the writable
	 * volume with the most free bytes wins. The result, possibly "", is written back with
	 * udpateStoragePath.
	 */
	private static String chooseStorage(Context context, String[] storageDirs)
	{
		// Starting at 0 and comparing with >= means the first writable volume wins even with zero
		// free bytes, and a later volume with equal space replaces it.
		long bestFreeSpace = 0;

		boolean showPopup = false;
		String bestPath = "";
		// The cast requires the context to be the ObbenoApplication instance itself, not an
		// Activity.
		ObbenoApplication app = (ObbenoApplication) context;
		String defaultMemoryPath = app.storagePath();

		{
			if (!defaultMemoryPath.isEmpty())
			{
				try
				{
					File test;
					StatFs fs;
					long freeSpace;

					bestPath = defaultMemoryPath;

					fs = new StatFs(bestPath);
					// This value is in MB, e.g. 4096-byte blocks × 25,600 available = 104,857,600
					// bytes / 1,048,576 = 100 MB; the long casts are applied before multiplying so
					// the product cannot overflow int.
					freeSpace = ((long) fs.getBlockSize()) * ((long) fs.getAvailableBlocks()) / 1048576;

					// check for correct read write access
					test = new File(bestPath + "/t");
					// Create empty file
					if (test.exists())
						test.delete();
					// A stale probe is deleted first because createNewFile returns false when the
					// file already exists, which would wrongly reject the path.
					if (test.createNewFile())
					{
						if (test.canWrite() && test.canRead())
						{

							test.delete();

							// A stored path with under 50 MB free is dropped, so the loop below
							// picks the volume instead.
							if (freeSpace < 50)
								bestPath = "";
							else
								showPopup = true;
						}
						else
							bestPath = "";
					}
					else
						bestPath = "";

				}
				catch (Exception e)
				{
					bestPath = "";
				}
			}
		}

		// Cleared before refilling so repeated calls do not pile up duplicate volumes.
		extraStorageDirs.clear();

		for (String storageDir : storageDirs)
		{
			try
			{
				StatFs fs = new StatFs(storageDir);

				long blockSize = (long) fs.getBlockSize();
				// Raw bytes here, not MB; the value is only compared between volumes.
				long freeSpace = blockSize * fs.getAvailableBlocks();
				File test = new File(storageDir + "/t");

				// check for correct read write access
				// Create empty file

				if (test.exists())
					test.delete();
				if (test.createNewFile())
				{
					if (test.canWrite() && test.canRead())
					{

						// When the stored path was kept, other writable volumes still reach
						// extraStorageDirs but cannot become bestPath.
						if (freeSpace >= bestFreeSpace && !showPopup)
						{
							bestFreeSpace = freeSpace;
							bestPath = storageDir;
						}

						extraStorageDirs.add(storageDir);

						test.delete();
					}
				}

			}
			catch (Exception e)
			{
			}
		}

		// Removes the chosen volume so extraStorageDirs holds only the others; with an empty
		// bestPath nothing matches and every writable volume stays.
		extraStorageDirs.remove(bestPath);

		app.udpateStoragePath(bestPath);
		return bestPath;
	}

	/**
	 * The primary volume always comes first, followed by any entries from SECONDARY_STORAGE.
	 */
	private static String[] getStorageVolumes()
	{
		final List<String> rv = new ArrayList<String>();

		final String externalStorageEnv = System.getenv("EXTERNAL_STORAGE");
		final String secondaryStorageEnv = System.getenv("SECONDARY_STORAGE");
		final String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");

		// Without EMULATED_STORAGE_TARGET the primary volume is EXTERNAL_STORAGE, or
		// "/storage/sdcard0" when that is also unset.
		if (TextUtils.isEmpty(emulatedTarget))
		{
			if (TextUtils.isEmpty(externalStorageEnv))
			{
				rv.add("/storage/sdcard0");
			}
			else
			{
				rv.add(externalStorageEnv);
			}
		}
		else
		{
			final String rawUserId;
			final String path = Environment.getExternalStorageDirectory().getAbsolutePath();

			// For "/storage/emulated/0" the last folder is "0", which parses as a number, so the
			// primary becomes emulatedTarget + "/0"; for "/mnt/sdcard" the last folder is
			// "sdcard", so emulatedTarget is used alone.
			final String[] folders = slashPattern.split(path);
			final String lastFolder = folders[folders.length - 1];
			boolean isDigit = false;
			try
			{
				Integer.valueOf(lastFolder);
				isDigit = true;
			}
			catch (NumberFormatException ignored)
			{
			}
			rawUserId = isDigit ? lastFolder : "";

			// append the numeric user id of the primary storage, if any
			if (TextUtils.isEmpty(rawUserId))
			{
				rv.add(emulatedTarget);
			}
			else
			{
				rv.add(emulatedTarget + File.separator + rawUserId);
			}
		}

		// File.pathSeparator is ":" on Android, so "a:b" adds two volumes.
		if (!TextUtils.isEmpty(secondaryStorageEnv))
			Collections.addAll(rv, secondaryStorageEnv.split(File.pathSeparator));

		return rv.toArray(new String[rv.size()]);
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null when external storage is not mounted; otherwise the "d/" folder under the app
	 * root.
	 */
	public static String getAppDownloadDir()
	{
		String path = null;
		if (StoragePaths.isExternalStorageMounted())
		{
			path = getAppRootDir();
			path += "d/";
		}
		return path;
	}

	/**
	 * Built from the primary external storage directory, not from basePath, so it does not follow
	 * the chosen volume.
	 */
	private static String getAppRootDir()
	{
		String path = null;
		if (StoragePaths.isExternalStorageMounted())
			path = getExternalStorageRoot() + "/obbeno/";
		return path;
	}

	/**
	 * mediaCategory must not be null; an empty category returns the cache root itself.
	 */
	public static String getCacheSubdir(Context context, String mediaCategory)
	{
		String root = getCacheRoot(context);
		if (mediaCategory.length() > 0)
			root += mediaCategory + "/";
		return root;
	}

	/**
	 * Type 1 puts the cache in "c/" under the chosen volume's cache path, type 2 uses the internal
	 * cache directory, and type 0 leaves the result null.
	 */
	public static String getCacheRoot(Context context)
	{
		String root = null;

		int cacheStorage = StoragePaths.chooseStorageType(context);
		if (cacheStorage == 1)
		{
			root = getAppCachePath() + "c/";
		}
		else if (cacheStorage == 2)
		{
			root = context.getCacheDir().getAbsolutePath() + "/";
		}

		return root;
	}

	/**
	 * A function which will be used to initialise the storage for the
	 * application.
	 * 
	 * @param context
	 *            needs to be passed to this method.
	 */
	public static void initStorage(Context context)
	{

		// Nothing happens while external storage is unmounted, so basePath keeps its previous
		// value.
		if (StoragePaths.isExternalStorageMounted())
		{
			String bestPath = "";
			// chooseStorage rewrites extraStorageDirs and the application's stored path even when
			// it returns "".
			bestPath = StoragePaths.chooseStorage(context, getStorageVolumes());

			new VideoDatabase(context).getAllVideos(new ArrayList<DownloadInfo>());

			// basePath is replaced only on a non-empty result, so a failed selection keeps the old
			// base.
			if (bestPath.length() > 0)
			{
				basePath = bestPath;
				// Both directories are created before the .nomedia files because createNewFile
				// needs an existing parent.
				if (!new File(getAppCachePath()).exists())
					new File(getAppCachePath()).mkdirs();

				if (!new File(getFilesPath()).exists())
					new File(getFilesPath()).mkdirs();

				final String cacheNonMedia = getAppCachePath() + ".nomedia";
				final String fileNonMedia = getFilesPath() + ".nomedia";

				// create .nomedia files to avoid scanning of external storage
				// for media content
				File nonMedia = new File(cacheNonMedia);
				// Failures are only printed, so initStorage still completes without the marker
				// files.
				if (!nonMedia.exists())
				{
					try
					{
						nonMedia.createNewFile();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				nonMedia = new File(fileNonMedia);
				if (!nonMedia.exists())
				{
					try
					{
						nonMedia.createNewFile();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}

		}

	}

	/**
	 * Chooses the location where application data would be stored
	 * 
	 * @param context
	 * @return 1 Sdcard , 2 internal storage , 0 NO Storage
	 */
	public static int chooseStorageType(Context context)
	{
		// Example: external space short and 15 MB free on the data partition gives 0; 20 MB or
		// more gives 2.
		int retValue = 0;

		if (StoragePaths.hasEnoughExternalSpace(context))
		{
			retValue = 1;
		}
		else
		{

			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long actualFreeDataBytes = availableBlocks * blockSize;
			// Integer division, so 20,971,519 bytes is 19 MB and falls below the 20 MB threshold.
			long freeDataMb = actualFreeDataBytes / 1024 / 1024;

			if (freeDataMb >= 20)
			{
				retValue = 2;
			}

		}

		return retValue;
	}

	private static String getExternalCachePath(Context context)
	{
		String path = null;

		if (StoragePaths.isExternalStorageMounted())
			path = context.getExternalCacheDir() + "/";

		return path;
	}

	private static String getExternalStorageRoot()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Mounted storage starts as true; under 50 MB triggers a fresh volume choice and a recheck.
	 * Any exception from StatFs, such as for an unusable basePath, yields false.
	 */
	public static boolean hasEnoughExternalSpace(Context context)
	{
		boolean hasEnoughSpace = false;

		if (StoragePaths.isExternalStorageMounted())
		{
			String path = getBasePath();
			hasEnoughSpace = true;

			try
			{
				StatFs stat = new StatFs(path);
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				long actualFreeDataBytes = availableBlocks * blockSize;
				long freeDataMb = actualFreeDataBytes / 1024 / 1024;

				if (freeDataMb < 50)
				{
					// initStorage may leave basePath unchanged if no better volume is found, in
					// which case the recheck gives the same answer.
					initStorage(context);

					path = getBasePath();

					stat = new StatFs(path);
					blockSize = stat.getBlockSize();
					availableBlocks = stat.getAvailableBlocks();
					actualFreeDataBytes = availableBlocks * blockSize;
					freeDataMb = actualFreeDataBytes / 1024 / 1024;

					if (freeDataMb < 50)
						hasEnoughSpace = false;
				}
			}
			catch (Exception e)
			{
				hasEnoughSpace = false;
			}
		}

		return hasEnoughSpace;
	}

	/**
	 * Returns bytes, not MB, for the internal data partition.
	 */
	private static long getFreeDataBytes()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long actualFreeDataBytes = availableBlocks * blockSize;
		return actualFreeDataBytes;
	}

	private static String getBasePath()
	{
		return basePath;
	}

	/**
	 * Depends on basePath, so before initStorage this is just the cache suffix.
	 */
	private static String getAppCachePath()
	{
		return getBasePath() + cacheSuffix;
	}

	public static String getFilesPath()
	{
		return getBasePath() + filesSuffix;
	}

	/**
	 * Null when external storage is not mounted.
	 */
	public static String getMountedFilesPath(Context context)
	{
		String path = null;

		if (StoragePaths.isExternalStorageMounted())
			path = getFilesPath();

		return path;
	}

	public static String getFilesFile(Context context, String name)
	{
		return getMountedFilesPath(context) + name;
	}

	/**
	 * Checks the download dir, the external cache "d/" folder, the chosen volume's files dir, then
	 * each extra volume, stopping at the first hit; resolveFilePath uses the same order.
	 */
	public static boolean fileExists(Context context, String name)
	{
		boolean exists = false;

		String item = getAppDownloadDir() + name;
		if ((new File(item)).exists())
			exists = true;
		else
		{
			item = getExternalCacheSubdir(context) + name;
			if ((new File(item)).exists())
				exists = true;
			else
			{
				item = getMountedFilesPath(context) + name;
				if ((new File(item)).exists())
					exists = true;
				else
				{
					for (String dir : extraStorageDirs)
					{
						item = dir + filesSuffix + name;
						if ((new File(item)).exists())
						{
							exists = true;
							break;
						}
					}
				}
			}
		}
		return exists;
	}

	/**
	 * Lists paths whether or not they exist, in a different order than fileExists: external cache
	 * first, then download dir, files dir and each extra volume.
	 */
	public static ArrayList<String> getAllCandidatePaths(Context context, String name)
	{
		ArrayList<String> stringList = new ArrayList<String>();

		String item1 = getExternalCacheSubdir(context) + name;
		String item2 = getAppDownloadDir() + name;
		String item3 = getMountedFilesPath(context) + name;

		stringList.add(item1);
		stringList.add(item2);
		stringList.add(item3);
		for (String dir : extraStorageDirs)
		{
			stringList.add(dir + filesSuffix + name);
		}
		return stringList;
	}

	/**
	 * Returns the first location for which CommonUtils.writeFileHeader(path, header) reports true,
	 * trying the chosen volume's files dir first, then the external cache, the download dir and
	 * the extra volumes; returns null when none do.
	 */
	public static String findFilePath(Context context, String name, String header)
	{
		String path = null;
		String item1 = getExternalCacheSubdir(context) + name;
		String item2 = getAppDownloadDir() + name;
		String item3 = getMountedFilesPath(context) + name;
		if (CommonUtils.writeFileHeader(item3, header))
			path = item3;
		else if (CommonUtils.writeFileHeader(item1, header))
			path = item1;
		else if (CommonUtils.writeFileHeader(item2, header))
			path = item2;
		else
		{
			for (String dir : extraStorageDirs)
			{
				String item = dir + filesSuffix + name;
				if (CommonUtils.writeFileHeader(item, header))
				{
					path = item;
					break;
				}
			}
		}
		return path;
	}

	public static boolean isEmulatedStorage()
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();

		// Only a substring test for "emulated" anywhere in the primary path.
		return (path.indexOf("emulated") != -1);

	}

	/**
	 * The app's external cache directory plus "d/"; null when unmounted.
	 */
	public static String getExternalCacheSubdir(Context context)
	{
		String label = "d/";
		String dir = null;

		if (StoragePaths.isExternalStorageMounted())
		{
			dir = getExternalCachePath(context);
			dir = dir + label;
		}
		return dir;
	}

	/**
	 * Each directory is deleted in its own try so one failure does not stop the rest.
	 */
	private static void clearStorageDirs(Context context)
	{
		ArrayList<String> dirs = new ArrayList<String>();
		String dir = getExternalCacheSubdir(context);

		dirs.add(dir);
		dirs.add(getAppDownloadDir());
		dirs.add(getMountedFilesPath(context));

		for (String item : extraStorageDirs)
			dirs.add(item + filesSuffix);

		for (String item : dirs)
		{
			try
			{
				CommonUtils.deleteRecursively(new File(item));
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Function to get Files path for all extra storage directories
	 * 
	 * @return ArrayList<String> containing All paths
	 */
	public static ArrayList<String> getExtraFilesPaths()
	{
		ArrayList<String> extraFilesPaths = new ArrayList<String>();

		// Returns a new list on each call, so callers cannot alter extraStorageDirs through it.
		for (String item : extraStorageDirs)
			extraFilesPaths.add(item + filesSuffix);
		return extraFilesPaths;
	}

	/**
	 * Copies the file at sourcePath, if it exists, as a database file into the
	 * files directory of every storage volume.
	 */
	public static void copySourceDatabase()
	{
		// Each target gets a file named EventTracker.dbName + ".db", extra volumes first and the
		// chosen volume last; a failed copy to one target is ignored and the next is tried.
		String source = sourcePath;
		if (FileUtils.isFile(source))
		{
			ArrayList<String> targetDirs = new ArrayList<String>();
			for (String item : extraStorageDirs)
				targetDirs.add(item + filesSuffix);
			targetDirs.add(basePath + filesSuffix);

			for (String dir : targetDirs)
			{
				try
				{
					String dbFile = EventTracker.dbName + ".db";
					FileUtils.copyFile(source, dir + dbFile);
				}
				catch (Exception e)
				{

				}
			}
			return;
		}
	}
	
	/**
	 * Non-static inner class, so it needs a StoragePaths instance; this is why startDatabaseSync
	 * is an instance method. The context must be a ObbenoApplication.
	 */
	final class DatabaseSyncTask implements Runnable
	{
		/**
		 * Later cast to ObbenoApplication to reach the download manager and fma.
		 */
		private Context context;

		public DatabaseSyncTask(Context context)
		{
			this.context = context;
		}

		/**
		 * For each volume's files dir, every .db file is opened read-only and its finished rows
		 * are read; each row whose content file is found and is not yet finished locally is copied
		 * to the chosen volume if needed and inserted into the download manager.
		 */
		@Override
		public final void run()
		{
			// Sync all databases files present on all external storage
			ArrayList<String> dbVolumesPath = new ArrayList<String>();
			for (String out : StoragePaths.extraStorageDirs)
				dbVolumesPath.add(out + filesSuffix);
			dbVolumesPath.add(StoragePaths.getBasePath() + filesSuffix);

			boolean addedEntries = false;

			VideoDatabase db = new VideoDatabase(context);
			for (String dbVolume : dbVolumesPath)
			{

				ArrayList<String> assetPathList = CommonUtils.listFilesWithSuffix(dbVolume, ".db");
				if (assetPathList != null)
				{
					for (String path : assetPathList)
					{
						SQLiteDatabase dbHelper = null;
						try
						{
							dbHelper = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
							Cursor c = dbHelper.rawQuery(VideoDatabase.buildFinishedSelectSql(), null);
							while (c.moveToNext())
							{
								DownloadInfo downloadItem = VideoDatabase.readVideo(c);
								String contentPath = resolveFilePath(context,String.valueOf(downloadItem.getCid()));
								// A content file that is missing, or a cid already finished in the
								// local database, is skipped; a non-numeric cid throws here and
								// the outer catch abandons the rest of that .db file.
								if (contentPath==null || contentPath.isEmpty() || db.isFinished(Long.parseLong(downloadItem.getCid())))
									continue;
								try
								{
									// When the found file already sits at the chosen volume's
									// files path (compared case-insensitively) no copy is made.
									if (!(StoragePaths.getFilesPath() + downloadItem.getCid()).equalsIgnoreCase(contentPath))
									{
										// The entry is inserted only after a successful copy, so
										// the download manager never lists a file missing from the
										// chosen volume.
										if (FileUtils.copyFile(contentPath, StoragePaths.getFilesPath() + downloadItem.getCid()))
										{
											if (((ObbenoApplication) context).getDownloadManager().insertDownload(downloadItem))
												addedEntries = true;
										}
									}
									else
									{
										if (((ObbenoApplication) context).getDownloadManager().insertDownload(downloadItem))
											addedEntries = true;
									}
								}
								catch (Exception e)
								{

								}
							}
							// Reached only when the loop finishes; the finally block still closes
							// the database after an exception.
							c.close();
						}
						catch (Exception e)
						{

						}
						finally
						{
							if (dbHelper != null)
								dbHelper.close();
						}
					}
				}
			}

			// fma may be null; updateCount runs only when at least one insert succeeded.
			if (addedEntries && ((ObbenoApplication) context).fma != null)
				((ObbenoApplication) context).fma.updateCount();
		}
	}

	/**
	 * Imports the finished downloads listed in the database files of all
	 * storage volumes on a background thread.
	 */
	public final void startDatabaseSync(Context context) {
		// Returns at once; nothing waits on or tracks the thread, so repeated calls run scans in
		// parallel.
		new Thread(new DatabaseSyncTask(context)).start();
	}

	/**
	 * Locate the on-device file backing a given content ID across the
	 * external storage locations (download dir, app cache, app files, then
	 * any extra storage drives). Returns "" when the file can't be found in
	 * any of them; otherwise returns the absolute path.
	 */
	public static String resolveFilePath(Context context, String cid) {
		// Unlike findFilePath this returns "" rather than null on a miss, which is why
		// DatabaseSyncTask tests for both.
		String resolved = "";

		String item = getAppDownloadDir() + cid;
		if ((new File(item)).exists())
			resolved = item;
		else {
			item = getExternalCacheSubdir(context) + cid;
			if ((new File(item)).exists())
				resolved = item;
			else {
				item = getMountedFilesPath(context) + cid;
				if ((new File(item)).exists())
					resolved = item;
				else {
					for (String dir : extraStorageDirs) {
						item = dir + filesSuffix + cid;
						if ((new File(item)).exists()) {
							resolved = item;
							break;
						}
					}
				}
			}
		}

		return resolved;
	}

}
