/*
 * Static helpers for stream reading, string stamping, MD5 request keys, duration formatting and
 * parsing, device identity and device-info strings, package version lookups, object files,
 * directory cleanup and rewriting of the leading bytes of downloaded media files. Most methods
 * stand alone. buildHashKey goes through md5Hash to md5Hex, and buildDeviceInfo passes its result
 * to AppConfig. writeFileHeader and clearFileHeader both work from byte offset 4 and choose the
 * same span length by testing the URL for ".np.", then ".an.", else the 24-byte case. Many methods
 * catch exceptions and return a default such as null, 0 or an empty string instead of throwing.
 */
package com.obbeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.obbeno.android.ObbenoApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CommonUtils {

	/**
	 * Chunk size for readStreamBytes; the other copy loops use their own literal sizes.
	 */
	final static int BUFFER_SIZE = 1024;
	/**
	 * Created lazily by getDateFormat, after which the same instance is shared by every caller.
	 */
	private static SimpleDateFormat dateFormat = null;

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, so positive results round
	 * to nearest; e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	private static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		int dpInPixels = (int) (dp * scale + 0.5f);
		return dpInPixels;
	}

	/**
	 * Divides by the display density with the same +0.5 rounding; e.g. 10px at density 1.5 gives
	 * 6.67 + 0.5, truncated to 7.
	 */
	private static int pxToDp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		int pxInDp = (int) (px / scale + 0.5f);
		return pxInDp;
	}

	/**
	 * Reads until the stream reports -1, collecting each chunk, and closes the stream only after a
	 * complete read.
	 */
	public static byte[] readStreamBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int bytesRead;
		byte[] buffer = new byte[BUFFER_SIZE];
		while ((bytesRead = is.read(buffer)) != -1) {
			baos.write(buffer, 0, bytesRead);
		}
		is.close();
		return baos.toByteArray();
	}

	/**
	 * Drains the stream to its end, adding up each read count, then closes it.
	 */
	public static long countStreamBytes(InputStream is, long max) throws IOException {
		byte[] b = new byte[8192];
		long totalread = 0;
		int bytesread = 0;
		while ((bytesread = is.read(b)) != -1) {
			totalread += bytesread;
		}
		is.close();
		return totalread;
	}

	/**
	 * String.valueOf turns a null msg into "null"; the epoch milliseconds follow with no
	 * separator.
	 */
	public final static String appendTimestamp(final String msg) {
		long timeMillis = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		sb.append(timeMillis);
		return sb.toString();
	}

	/**
	 * Appends a new random UUID in its 36-character hyphenated form.
	 */
	public final static String appendUuid(final String msg) {
		UUID uuid = UUID.randomUUID();
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		sb.append(uuid.toString());
		return sb.toString();
	}

	/**
	 * Gives the same kind of result as appendTimestamp: msg followed directly by epoch
	 * milliseconds.
	 */
	public final static String appendCurrentTime(final String msg) {
		long timeMillis = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		sb.append(timeMillis);

		return sb.toString();
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; any exception ends the copy without
	 * notice, and neither stream is closed here.
	 */
	private static void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			while (true) {
				int count = is.read(bytes, 0, 1024);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Calculate MD5 hash.
	 * 
	 * @param str
	 *            String to hash
	 * @return Hash as an uppercase hexadecimal string, or null
	 */
	private static String md5Hex(final String str) {
		String md5hash = null;
		// Null or empty input skips hashing, so the method returns null.
		if (str != null && str.length() != 0) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so non-ASCII input hashes according
				// to that charset.
				md5.update(str.getBytes());
				byte[] md5bytes = md5.digest();
				StringBuffer sb = new StringBuffer("");
				for (int i = 0; i < md5bytes.length; ++i) {
					int b = md5bytes[i];
					// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; e.g. byte
					// -16 becomes 240, hex "f0".
					if (b < 0) {
						b = b + 256;
					}
					// Pads values below 16 so each byte gives exactly two hex digits, 32
					// characters in all; e.g. 10 becomes "0a".
					if (b < 16) {
						sb.append("0");
					}
					sb.append(Integer.toHexString(b));
				}
				md5hash = sb.toString().toUpperCase();
			} catch (final NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return md5hash;
	}

	/**
	 * Thin delegate, so buildHashKey depends only on md5Hex's output format.
	 */
	private static String md5Hash(final String input) {
		return CommonUtils.md5Hex(input);
	}

	/**
	 * Divides by 1024 at most twice, truncating each time, then groups digits with commas; e.g.
	 * 1,500,000,000 becomes 1464843 KB, then 1430 MB, and is shown as "1,430MB".
	 */
	private static String formatByteSize(long size) {
		String ext = null;
		if (size >= 1024) {
			ext = "KB";
			size /= 1024;
			if (size >= 1024) {
				ext = "MB";
				size /= 1024;
			}
		}
		StringBuilder sb = new StringBuilder(Long.toString(size));
		// Starts three digits from the end and moves left, so inserting a comma never shifts
		// positions still to be visited; stopping at index 0 avoids a leading comma.
		for (int i = sb.length() - 3; i > 0; i -= 3) {
			sb.insert(i, ',');
		}
		if (ext != null) {
			sb.append(ext);
		}
		return sb.toString();
	}

	/**
	 * Draws the view onto a new bitmap of exactly width by height at 4 bits per channel; anything
	 * the view draws outside that area is clipped.
	 */
	public static Bitmap captureView(final View view, final int width, final int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b);
		view.draw(c);
		return b;
	}

	/**
	 * Treats duration as seconds and splits it with / and %; e.g. 90061 gives 1 day, 1 hour, 1
	 * minute and 1 second, shown as "1d 01:01:01".
	 */
	public final static String formatDuration(final long duration) {
		String dValue = "";
		long seconds = 0;
		long minites = 0;
		long hours = 0;
		long days = 0;

		seconds = duration % 60;
		minites = (duration / 60) % 60;
		hours = ((duration / 60) / 60) % 24;
		days = (((duration / 60) / 60)) / 24;

		String sec = String.valueOf(seconds);
		String min = String.valueOf(minites);
		String hr = String.valueOf(hours);

		if (seconds < 10) {
			sec = "0" + seconds;
		}

		if (minites < 10) {
			min = "0" + minites;
		}

		if (hours < 10) {
			hr = "0" + hours;
		}

		if (days > 0) {
			dValue = dValue + days + "d ";
		}

		// Hours appear only when non-zero, so 3725 gives "01:02:05" and 125 gives "02:05"; 86405
		// has a day but zero hours and gives "1d 00:05".
		if (hours > 0) {
			dValue = dValue + hr + ":";
		}

		dValue = dValue + min + ":" + sec;

		return dValue;

	}

	/**
	 * Derives the id from hashes: the ANDROID_ID hash becomes the high 64 bits, and the device-id
	 * hash shifted left 32 bits is OR-ed with the SIM-serial hash to form the low 64 bits.
	 */
	public static String getUdid(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		String device = "", serial = "";
		try {
			device = tm.getDeviceId() == null ? "" : tm.getDeviceId();
			serial = tm.getSimSerialNumber() == null ? "" : tm.getSimSerialNumber();
		} catch (SecurityException e) {
			// Newer systems refuse these ids to ordinary apps; ANDROID_ID still makes the id.
		}
		tmDevice = device;
		tmSerial = serial;
		// Concatenating with "" turns a null ANDROID_ID into the text "null" instead of throwing.
		androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		if (deviceId == null || deviceId.length() == 0) {
			// Fall back to a stored id, or create and store a random one
			ObbenoApplication obbenoContext = (ObbenoApplication) context;
			deviceId = obbenoContext.access("udid");
			if (deviceId == null || deviceId.length() == 0) {
				deviceId = UUID.randomUUID().toString();
				obbenoContext.save("udid", deviceId);
			}
		}
		return deviceId;
	}

	/* joins the entries as key:encodedValue pairs separated by ':' */
	private static String buildQueryString(final Map<String, String> param) {
		if (param != null) {

			StringBuilder sb = new StringBuilder();

			for (final Map.Entry<String, String> entry : param.entrySet()) {

				sb.append(entry.getKey());
				sb.append(":");
				// If encoding throws, the key and its ':' stay but neither the value nor its
				// trailing ':' is written.
				try {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					sb.append(":");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
			// Drops the ':' after the last value; e.g. {model="A B"} gives "model:A+B". Entry
			// order follows HashMap iteration, which is not fixed.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return "";
	}

	/**
	 * The context must be an Activity, because display metrics are read through its window manager
	 * and the cast fails otherwise.
	 */
	public final static String buildDeviceInfo(final Context context, final String osSDK, final String osVer) {
		final String OS = "android";
		// DEVICE STATS Information

		// Get device display dimensions
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		Build build = new Build();

		final String id = Build.MODEL;
		final String brand = Build.BRAND;
		final String device = Build.DEVICE;
		final String display = Build.DISPLAY;
		final String hw_id = Build.HARDWARE;

		final String osVer_osSdk = osSDK;
		final String screen_res = dm.widthPixels + "x" + dm.heightPixels;

		final Map<String, String> deviceInfo = new HashMap<String, String>();

		// Each field is added only when it is non-null and non-empty, so missing values are left
		// out of the string rather than sent blank.
		if (id != null) {
			if (id.length() > 0)
				deviceInfo.put("model", id);
		}
		if (brand != null) {
			if (brand.length() > 0)
				deviceInfo.put("brand", brand);
		}
		if (device != null) {
			if (device.length() > 0)
				deviceInfo.put("device", device);
		}
		if (display != null) {
			if (display.length() > 0)
				deviceInfo.put("display", display);
		}
		if (hw_id != null) {
			if (hw_id.length() > 0)
				deviceInfo.put("hardware", hw_id);
		}
		if (screen_res != null) {
			if (screen_res.length() > 0)
				deviceInfo.put("screen", screen_res);
		}
		if (OS != null) {
			if (OS.length() > 0)
				deviceInfo.put("os", OS);
		}
		if (osVer_osSdk != null) {
			if (osVer_osSdk.length() > 0)
				deviceInfo.put("osSDK", osVer_osSdk);
		}
		if (osVer != null) {
			if (osVer.length() > 0)
				deviceInfo.put("osVer", osVer);
		}

		// Kept in AppConfig, where the request builders read it.
		String info = CommonUtils.buildQueryString(deviceInfo);
		AppConfig.setDeviceInfo(info);
		return info;
	}

	public static int compareVersions(String curVersion, String svrVersion) {
		int rv = 0;
		// Returns 0 for case-insensitively equal strings, 1 when the current version is higher and
		// -1 otherwise; e.g. "1.10.0" against "1.9.3" gives 1 because 10 > 9 numerically.
		if (svrVersion.equalsIgnoreCase(curVersion)) {
			return rv;
		}

		String vers[] = curVersion.split("\\.");
		// Parts are compared numerically from left to right. Both strings need at least
		// three numeric dot-separated parts, or this throws.
		String svrVers[] = svrVersion.split("\\.");
		for (int i = 0; i < 3; i++) {
			int curVer = Integer.parseInt(vers[i]);
			int svrVer = Integer.parseInt(svrVers[i]);
			if (curVer != svrVer) {
				return curVer > svrVer ? 1 : -1;
			}
		}

		// Strings that differ but have equal numeric parts give -1.
		rv = -1;
		return rv;
	}

	/**
	 * Concatenates call, key and time without separators, hashes the result and lowercases
	 * md5Hex's uppercase hex, giving 32 lowercase hex characters.
	 */
	public final static String buildHashKey(final String call, final String api_key, final long requestTime) {
		final StringBuilder hashKey = new StringBuilder();
		hashKey.append(call);
		hashKey.append(api_key);
		hashKey.append(requestTime);
		final String movKey = CommonUtils.md5Hash(hashKey.toString());
		return movKey.toLowerCase();
	}

	/**
	 * Looks up a fixed package name rather than context.getPackageName(), and returns 0 when the
	 * lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		String packageName = "com.obbeno.android";
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns "" when the lookup fails; a package that declares no versionName yields null.
	 */
	public static String getVersionName(Context context) {
		String versionNumber = "";
		String packageName = "com.obbeno.android";
		try {
			versionNumber = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return versionNumber;
	}

	/**
	 * Uses Java serialization and overwrites any existing file; a non-serializable object makes
	 * writeObject throw, and that error is only printed.
	 */
	public static void saveObject(Object obj, String path) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.flush();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns null on any failure, such as a missing file, corrupt data or an unknown class, so
	 * callers must check for null and cast.
	 */
	public static Object loadObject(String path) {
		Object obj = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			ObjectInputStream in = new ObjectInputStream(fis);
			obj = in.readObject();
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return obj;
	}

	public static String getFilePath(final Context context, final String fileName) {

		File directory = context.getFilesDir();
		// Appends fileName directly, without a separator, so it must start with '/' to name a file
		// inside the files directory.
		return directory.getAbsolutePath() + fileName;
	}

	public static boolean isArmeabiCpu() {
		// Substring matching means "armeabi-v7a" also counts, as does a match in the secondary
		// ABI.
		if (android.os.Build.CPU_ABI.indexOf("armeabi") != -1 || android.os.Build.CPU_ABI2.indexOf("armeabi") != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes children depth-first before their directory, because File.delete fails on a
	 * non-empty directory; delete results are ignored, and a path that is neither a file nor a
	 * directory is left alone.
	 */
	public static void deleteRecursively(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (File file2 : files) {
					deleteRecursively(file2);
				}
				file.delete();
			}
		}
	}

	/**
	 * Returns null, not an empty list, when the path is not a directory or has no entries. The
	 * suffix test is case-sensitive, runs on absolute paths, matches subdirectories too and does
	 * not recurse.
	 */
	public static ArrayList<String> listFilesWithSuffix(String directoryPath, String extension) {
		File dir = new File(directoryPath);
		if (!dir.isDirectory())
			return null;
		File[] files = dir.listFiles();
		if (files == null || files.length == 0)
			return null;
		ArrayList<String> res = new ArrayList<String>();
		for (File file2 : files) {
			String filePath = file2.getAbsolutePath();
			if (filePath.endsWith(extension)) {
				res.add(filePath);
			}
		}
		return res;
	}

	/**
	 * Restores the bytes from offset 4 only when that whole span reads as zero, the state
	 * clearFileHeader leaves behind. Returns false if the file is missing or any step throws, and
	 * true otherwise, even when nothing needed rewriting.
	 */
	public static boolean writeFileHeader(String filePath, String url) {
		boolean bSetHeaderSuccess = true;
		final File file = new File(filePath);
		if (!file.exists())
			return false;
		try {
			// Mode "rwd" makes each write reach the storage device before it returns.
			final RandomAccessFile ra = new RandomAccessFile(file, "rwd");
			ra.seek(4);
			boolean needToRewirteHeader = false;
			// if the header has been cleared, it needs to be written back
			if (url.contains(".np.")) {
				byte[] header = createZeroBuffer21();
				// A short file fills only part of the buffer; the rest stays zero and still counts
				// toward the all-zero check.
				ra.read(header, 0, header.length);
				needToRewirteHeader = true;
				for (byte c : header) {
					if (c != 0) {
						needToRewirteHeader = false;
						break;
					}
				}
			} else if (url.contains(".an.")) {
				byte[] header = createZeroBuffer21Copy();
				ra.read(header, 0, header.length);
				needToRewirteHeader = true;
				for (byte c : header) {
					if (c != 0) {
						needToRewirteHeader = false;
						break;
					}
				}
			} else {
				byte[] header = createZeroBuffer24();
				ra.read(header, 0, header.length);
				needToRewirteHeader = true;
				for (byte c : header) {
					if (c != 0) {
						needToRewirteHeader = false;
						break;
					}
				}
			}
			if (needToRewirteHeader) {
				byte[] header;
				// Seeks back because the check read moved the file pointer past the span.
				ra.seek(4);
				if (url.contains(".np.")) {
					header = getNpHeader();
					ra.write(header);
				} else if (url.contains(".an.")) {
					header = getAnHeader();
					ra.write(header);
				} else {
					header = get3gpHeader();
					ra.write(header);
				}
			}// end if need to rewirte header
			ra.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bSetHeaderSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			bSetHeaderSuccess = false;
		} catch (final Exception e) {
			e.printStackTrace();
			bSetHeaderSuccess = false;
		}
		return bSetHeaderSuccess;
	}

	private static boolean checkArmeabiV7() {
		String cpuInfo = android.os.Build.CPU_ABI;
		if (cpuInfo.equalsIgnoreCase("armeabi-v7a")) {
			return true;
		}
		return true;
	}

	/**
	 * A fresh 24-byte array, the same length as createZeroBuffer24, so a rewrite covers exactly
	 * the span clearFileHeader zeroes.
	 */
	private static byte[] get3gpHeader() {
		byte[] header = new byte[] { 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 2, 0, 'i', 's',
				'o', 'm', 'i', 's', 'o', '2', '3', 'g', 'p', '4' };
		return header;
	}

	/**
	 * A fresh 21-byte array, the same length as createZeroBuffer21, written for ".np." URLs.
	 */
	private static byte[] getNpHeader() {
		byte[] header = new byte[] { 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 1, 'i', 's',
				'o', 'm', 'a', 'v', 'c', '1', 0 };
		return header;
	}

	/**
	 * Holds the same bytes as getNpHeader and is used for ".an." URLs.
	 */
	private static byte[] getAnHeader() {
		byte[] header = new byte[] { 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 1, 'i', 's',
				'o', 'm', 'a', 'v', 'c', '1', 0 };
		return header;
	}

	/**
	 * Zeroes the span from offset 4, choosing its length by the same URL test as writeFileHeader,
	 * so a later writeFileHeader detects the zeroes and restores the bytes.
	 */
	private static boolean clearFileHeader(String filePath, String url) {
		boolean bClearSuccess = true;
		final File file = new File(filePath);
		if (!file.exists())
			return false;
		try {
			final RandomAccessFile ra = new RandomAccessFile(file, "rwd");
			ra.seek(4);
			if (url.contains(".np.")) {
				ra.write(createZeroBuffer21());
			} else if (url.contains(".an.")) {
				ra.write(createZeroBuffer21Copy());
			} else {
				ra.write(createZeroBuffer24());
			}
			ra.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bClearSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			bClearSuccess = false;
		} catch (final Exception e) {
			e.printStackTrace();
			bClearSuccess = false;
		}
		return bClearSuccess;
	}

	/**
	 * Takes the text between the first "w_" and the next ".np", ".an" or ".3gp" after it, trying
	 * them in that order; e.g. "x/w_abc123.np.mp4" gives "abc123". Returns "" when the URL is null
	 * or empty or a marker is missing.
	 */
	public static String extractVideoId(String url) {
		String videoIdStr = "";
		if (url != null && url.length() > 0) {
			int videoIdStIdx = url.indexOf("w_");
			if (videoIdStIdx != -1) {
				int videoIdEdIdx = url.indexOf(".np", videoIdStIdx);
				if (videoIdEdIdx == -1) {
					videoIdEdIdx = url.indexOf(".an", videoIdStIdx);
				}

				if (videoIdEdIdx == -1) {
					videoIdEdIdx = url.indexOf(".3gp", videoIdStIdx);
				}

				if (videoIdEdIdx != -1) {
					videoIdStr = url.substring(videoIdStIdx + 2, videoIdEdIdx);
				}
			}
		}
		return videoIdStr;
	}
	
	 /**
	  * Cuts at the first ".3gp", or else ".ts", takes the text after the last '_' before that
	  * point, then stops at its first '.'; e.g. "a/b_12.x.3gp" gives "12.x", then "12".
	  */
	 public static String extractFileId(String url){
		 String videoIdStr = "";
		 if( null != url && url.length() > 0 )
		 {
			 int videoIdEdIdx =  url.indexOf(".3gp");
			 if( videoIdEdIdx == -1 )
			 {
				 videoIdEdIdx = url.indexOf(".ts");
			 }
			 
			 if( videoIdEdIdx != -1 )
			 {
				  String preStr = url.substring(0, videoIdEdIdx);
				  int videoIdStIdx = preStr.lastIndexOf("_");
				  
				  if( videoIdStIdx != -1 )
				  {
					  videoIdStr = preStr.substring(videoIdStIdx + 1);
					  videoIdEdIdx = videoIdStr.indexOf(".");
					  if( videoIdEdIdx != -1 )
					  {
						  videoIdStr = videoIdStr.substring(0, videoIdEdIdx);
					  }
				  }
			 }
		 }
		 	return videoIdStr;
	    }
	
        /**
         * Java zero-fills new arrays, so these buffers serve both as the cleared content and as
         * read buffers for the zero check.
         */
        private static byte[] createZeroBuffer24()
        {
        	return new byte[24];  
        }
      
        private static byte[] createZeroBuffer21(){
            return new byte[21];  
            }
     
        private static byte[] createZeroBuffer21Copy(){
       	 return new byte[21];
        }
	/**
	 * The pattern puts milliseconds after a colon rather than a dot.
	 */
	public static SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		}
		return dateFormat;
	}

	/**
	 * Reads fields from right to left with weights 1, 60, 3600 and so on; e.g. "1:02:03" gives 3 +
	 * 120 + 3600 = 3723. A non-numeric field stops parsing and keeps the sum so far, so "x:30"
	 * gives 30; null gives 0.
	 */
	public static int parseTimeToSeconds(String time) {
		int totalSecs = 0;
		try {
			String[] fields = time.split(":");
			int divider = 1;
			int len = fields.length;
			if (len > 0) {
				for (int i = len - 1; i >= 0; i--) {
					totalSecs += (Integer.valueOf(fields[i]) * divider);
					divider *= 60;

				}
			}
		} catch (Exception e) {

		}
		return totalSecs;

	}

    /**
     * Parses the output of formatDuration back into milliseconds; e.g. "1d 01:01:01" gives
     * 86,400,000 + 3,661,000 = 90,061,000. Any parse error returns the total reached so far.
     */
    public static long parseDurationMillis(String duration) {
        long videoDurationLocal = 0;
        if (duration == null) {
            return videoDurationLocal;
        }    
        String useDurationStr = null;
        String [] durationArr = duration.split(" ");
                try{ 
                      for(int i = 0; i<durationArr.length;i++){
                     //SET DURATION FILED ONLY FROM ITEM WHICH CONTAINS 'D'
                     //THIS IS APPLICABLE ONLY FOR VIDEOS WITH  MORE THAN ONE DAY DURATION
                     if(durationArr[i].contains("d")){
                     // The int product 24*60*60*1000 = 86,400,000 fits in an int and is widened
                     // when multiplied by the parsed long.
                     videoDurationLocal = (24*60*60*1000*Long.parseLong(durationArr[i].replace("d", "").trim()));
                     }
                    //SET DURATION FIELD FROM THE ITEM WHICH CONTAINS ':' SYMBOL
                    if(durationArr[i].contains(":")){
                         useDurationStr= durationArr[i];
                         String[] timeStr = useDurationStr.split(":");
                             //here our durationStr is MM:SS format
                             if(timeStr.length==2){
                                 videoDurationLocal = videoDurationLocal +
                                 (60*1000*Long.parseLong(timeStr[0].trim())+(1000*Long.parseLong(timeStr[1].trim())));
                             }
                        //here our durationStr is HH:MM:SS format
                        else if(timeStr.length==3){
                            videoDurationLocal = videoDurationLocal +
                            (60*60*1000*Long.parseLong(timeStr[0].trim())+
                            (60*1000*Long.parseLong(timeStr[1]))+(1000*Long.parseLong(timeStr[2])));
                        }    
                     }
                    }
            }
       catch(Exception e){
             	
            }
        return videoDurationLocal;
    	}

	/**
	 * String.replace changes every occurrence of the literal text anywhere in the URL, not only in
	 * the host part.
	 */
	public static String switchCdnHost(String url, boolean isCdn) {
		String result = null;
		if (isCdn) {
			result = url.replace("obbeno", "cdn.obbeno");
		} else {
			result = url.replace("cdn.obbeno", "obbeno");
		}
		return result;
	}
}
