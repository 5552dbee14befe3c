/*
 * Holds process-wide mutable settings as static fields that the rest of the app reads and writes
 * without locking. The server, test-server and share bases come from system properties when the
 * class loads and can be replaced through their setters. buildApiUrl, buildThumbnailUrl and
 * buildShareLink read the current base on every call, so a change applies only to URLs built
 * afterwards. updateThumbnailSizes needs appContext set first and does nothing before that.
 */
package com.obbeno.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obbeno.player.SampleStats;

/**
 * App-wide settings: the server address and the URL templates of its calls, thumbnail sizes, the
 * timing and retry figures copied from the config, and the switches of the engineering screen.
 *
 * The server's base address is one setting: {@link #setServerBase(String)}, or the system property
 * "obbeno.server" read at start. Every template of {@link #buildApiUrl(int)} and the thumbnail URL
 * are built on it. Callers format the templates' placeholders in with String.format and append
 * ":time:&lt;nonce&gt;..." to those that end in "ctx=".
 */
public final class AppConfig {

	/**
	 * Read once when the class loads; setServerBase replaces it for URLs built later.
	 */
	private static String serverBase = System.getProperty("obbeno.server", "http://127.0.0.1:8080");

	/** URL templates by index, relative to the server base. */
	static final String URL_TIME = "/time";
	static final String URL_CONFIG = "/config?ctx=";
	static final String URL_EVENTS = "/events";
	static final String URL_REGISTER = "/register?%s=%s";
	static final String URL_KEYS = "/keys?type=%s&q=%s&ctx=";
	static final String URL_CLIP = "/clip?id=%s";
	static final String URL_PLAYLIST = "/playlist?q=%s&src=%s&id=%s&ctx=";
	/**
	 * The only template with %d, so its width argument must be an int.
	 */
	static final String URL_THUMB = "/thumb?id=%s&v=%s&w=%d";
	static final String URL_SHARE = "/s/%s";

	public static void setServerBase(String base) {
		serverBase = base;
	}

	public static String getServerBase() {
		return serverBase;
	}

	/** The test server the engineering screen's server switch turns to ("obbeno.testserver"). */
	private static String testServerBase = System.getProperty("obbeno.testserver");

	public static void setTestServerBase(String base) {
		testServerBase = base;
	}

	/** The test server's base address; the server base while none is set. */
	public static String getTestServerBase() {
		// Falls back to the current server base, so a base changed by setServerBase is seen here
		// too while no test server is set.
		return testServerBase != null ? testServerBase : serverBase;
	}

	/** Host of the shared short links that Main accepts as a launch; a run points it at this machine. */
	private static String shareBase = System.getProperty("obbeno.share", "http://m.videoapp.example");

	public static void setShareBase(String base) {
		shareBase = base;
	}

	public static String getShareBase() {
		return shareBase;
	}

	/**
	 * 0 server time, 1 config, 3 event upload, 6 push registration (key, token), 11 search keys and
	 * suggestions (type, query), 12 clip info (clip id), 14 playlist (query, source, query). Any other
	 * index gives null.
	 */
	public static String buildApiUrl(int index) {
		String path;
		switch (index) {
		case 0:
			path = URL_TIME;
			break;
		case 1:
			path = URL_CONFIG;
			break;
		case 3:
			path = URL_EVENTS;
			break;
		case 6:
			path = URL_REGISTER;
			break;
		case 11:
			path = URL_KEYS;
			break;
		case 12:
			path = URL_CLIP;
			break;
		case 14:
			path = URL_PLAYLIST;
			break;
		default:
			return null;
		}
		// Example: index 12 with base B gives B + "/clip?id=%s", and the %s is left for the caller
		// to format.
		return serverBase + path;
	}

	/** Thumbnail of a clip: its id, its version label and the width in pixels (one of SIZE_*). */
	public static String buildThumbnailUrl(String id, String label, int size) {
		// The base becomes part of the format string, so it must hold no % sign. Example: id a,
		// label b and size 160 give the base + "/thumb?id=a&v=b&w=160".
		return String.format(serverBase + URL_THUMB, id, label, size);
	}

	/** The short link a shared clip carries; the server redirects it to the clip's cid and caption. */
	public static String buildShareLink(String cid) {
		// The share base is also part of the format string and must hold no % sign.
		return String.format(shareBase + URL_SHARE, cid);
	}

	/** Thumbnail widths, set from the screen width by updateThumbnailSizes. */
	public static int SIZE_TINY = 80;
	public static int SIZE_SMALL = 120;
	public static int SIZE_MEDIUM = 160;
	public static int SIZE_LARGE = 320;

	/** Sizes the thumbnails to the screen: full, half, third and quarter of its width. */
	public static void updateThumbnailSizes() {
		// Without a context the earlier sizes stay as they are.
		if (appContext == null) {
			return;
		}
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		// The shorter side is used, so the sizes do not change with rotation. Example: 1080 x 1920
		// gives 1080, 540, 360 and 270.
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		if (width <= 0) {
			return;
		}
		SIZE_LARGE = width;
		SIZE_MEDIUM = width / 2;
		SIZE_SMALL = width / 3;
		SIZE_TINY = width / 4;
	}

	private static String deviceInfo = "";

	/** The device description last built by CommonUtils.buildDeviceInfo. */
	public static String getDeviceInfo() {
		return deviceInfo;
	}

	static void setDeviceInfo(String info) {
		deviceInfo = info;
	}

	public static String loadUserAgent() {
		// Example: with the http.agent property unset, this is APP_SOURCE_NAME followed by "
		// Android".
		return APP_SOURCE_NAME + " " + System.getProperty("http.agent", "Android");
	}

	/** Rows of watch history read at a time. */
	public static int RECENTLY_VIEWED_LIMIT = 50;
	/** The figures below are copied from the config by Main and AuthResponseHandler. */
	public static int DOWNLOAD_RETRY_INTERVAL = 2;
	public static int DOWNLOAD_RETRY_COUNT = 200;
	public static int LIVE_TRANSCODING_THRESHOLD = 2;
	public static int LIVE_TRANSCODING_MAX_RETRY_BACKGROUND = 100;
	public static int LIVE_TRANSCODING_RETRY_INTERVAL_BACKGROUND = 2;
	public static int LIVE_TRANSCODING_MAX_RETRY = 5;
	public static int LIVE_TRANSCODING_RETRY_INTERVAL = 2;
	public static int LOG_UPLOAD_INTERVAL = 180;
	public static int HEARTBEAT_INTERVAL = 300;
	public static int PROGRESS_INTERVAL = 300;

	/** Set from the manifest's APP_ID meta-data. */
	public static String APP_SOURCE_NAME = "obbeno";
	public static String GCM_PROJECT_ID = "";
	public static String apiVersion = "1";

	/** Markers the servers put in their error text. */
	public static final String ORIGINAL_MEDIA_MISSING = "original media missing";
	public static final String VIDEO_UNAVAILABLE = "video unavailable";
	public static final String VIDEO_NO_LONGER_AVAILABLE = "video no longer available";

	/**
	 * Session and request values shared across the app; as static fields they are null until
	 * something sets them.
	 */
	public static String lastRequestToken;
	public static String sessionId;
	public static String deviceId;
	public static String trainCid;
	public static String lastSearchTerm;

	/**
	 * Feature switches, all off until set elsewhere.
	 */
	public static boolean adsEnabled = false;
	public static boolean analyticsEnabled = false;
	public static boolean debugEnabled = false;
	public static boolean loggingEnabled = false;
	public static boolean offlineEnabled = false;
	public static boolean testMode = false;
	public static boolean thumbnailCdnEnabled = false;
	public static boolean syncPending = false;
	public static boolean wifiActive = false;

	public static long lastSyncTime;
	public static long lastPollTime;
	public static long sessionStartTime;
	public static long sessionEndTime;
	public static long totalWatchTime;

	/**
	 * Needed by updateThumbnailSizes; null until set.
	 */
	public static Context appContext;

	/** Bandwidth samples of the playing stream, read by EventTracker. */
	public static SampleStats playerState = new SampleStats();

	/**
	 * The class has only static members and is never instantiated.
	 */
	private AppConfig() {
	}
}
