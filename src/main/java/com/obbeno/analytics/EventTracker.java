/*
 * Builds analytics events for app sessions, page views, searches, video playback, shares, saves,
 * notifications and train sessions, and stores each one as a colon-separated key:value string
 * through saveEvent; most also pass a parameter map to FlurryReporter.logEvent. Every event begins
 * with buildEventParams, which takes an id from generateEventId and appends device, network,
 * install and app fields kept in static state filled by the setters and loadAppInfo. The instance
 * from getInstance carries per-video state: the full videoClicked resets it, startWatch/stopWatch,
 * the buffering calls, onSeek, onPlayTick and addProfile accumulate it, and trackPlayStopped
 * reports it and resets the player statistics. startSession opens an app session and schedules the
 * heartbeat, and endSession closes it, starting a new session when the duration reaches the
 * one-day cap.
 */
package com.obbeno.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanlaza.app.apis.RecommendationActivity;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * saveEvent, start and app come from EventSyncManager; the playback callbacks all work on the one
 * instance returned by getInstance.
 */
public class EventTracker extends EventSyncManager {

	/**
	 * Single-thread scheduler for heartbeatRunnable; heartbeatTask holds the live schedule and is
	 * null when none runs, which trackPageViewed checks before scheduling again.
	 */
	private ScheduledExecutorService heartbeatExecutor = Executors.newScheduledThreadPool(1);
	private ScheduledFuture<?> heartbeatTask = null;
	/**
	 * Separate single-thread scheduler for progressRunnable, driven only by startProgressTimer and
	 * stopProgressTimer.
	 */
	private ScheduledExecutorService progressExecutor = Executors.newScheduledThreadPool(1);
	private ScheduledFuture<?> progressTask = null;
	/**
	 * Epoch millis set by setIntervalStart; 0 means unset and makes getIntervalSeconds return 0.
	 */
	private long intervalStart = 0;
	/**
	 * Epoch millis when startWatch began timing; 0 means not timing, so only the first startWatch
	 * after a reset counts.
	 */
	private long watchStartMillis = 0;
	/**
	 * Epoch millis when the current stall began; 0 means no stall is in progress.
	 */
	private long bufferStartMillis = 0;
	/**
	 * True until onPlayTick has sent the single playing-state playstopped report for the current
	 * click.
	 */
	private boolean playingEventPending = true;

	/**
	 * Cleared by stopWatch and set again by the full videoClicked; onPlayTick sends its playing
	 * report only while this is false.
	 */
	private boolean watching = true;

	/**
	 * Ticks counted by onPlayTick since the last click; trackPlayStopped caps it before reporting
	 * it as sessdur.
	 */
	public long playedSeconds = 0;

	/**
	 * Added to playedSeconds for the trainstopped sessdur; zeroed by trackTrainSession.
	 */
	public long trainPlayedSeconds = 0;

	/**
	 * Reported as mode in every playstopped; set by the full videoClicked.
	 */
	public String videoMode = "";

	/**
	 * Stalls ended since the last click; endBuffering counts each call even without a matching
	 * startBuffering.
	 */
	private int bufferCount = 0;
	/**
	 * Whole seconds summed over the stalls that had a recorded start.
	 */
	private long bufferTotalSeconds = 0;
	/**
	 * Seconds from startWatch to the latest stopWatch, reported as ltime.
	 */
	private long lastWatchSeconds = 0;
	/**
	 * Seeks since the last full videoClicked; the no-argument overload keeps it, and it widens the
	 * sessdur cap in trackPlayStopped.
	 */
	private int seekCount = 0;
	private String contentId = "";
	public String videoSessionId = "";
	/**
	 * Clip length in seconds; 0 means unknown and switches off the sessdur cap.
	 */
	private int totalDurationSeconds = 0;

	/**
	 * Saved by the full videoClicked so that the no-argument overload and trackPlayStopped can
	 * repeat these values.
	 */
	private String currentMode;
	private String trigger2;
	private int bitrate;
	private String containerId;

	/**
	 * Device fields are stored URL-encoded by their setters so they can sit inside the
	 * colon-separated event string.
	 */
	private static String ccode = "";
	private static String carrier = "";
	private static String make = "";
	private static String model = "";
	private static String os = "";

	/**
	 * Shared instance, created on first use by getInstance.
	 */
	private static EventTracker sInstance = null;
	/**
	 * Page last passed as pageid to trackPageViewed; defaulted to homepage when empty and reported
	 * as origin by endSession.
	 */
	private static String origin = "";

	public static String trigger = "default";
	public static String HOMEPAGE_ORIGIN = "homepage";
	public static String CHILDPAGE_ORIGIN = "childpage";
	public static String SURPRISE_ORIGIN = "surprise";
	public static String SEARCH_ORIGIN = "search";
	public static String MYVIDEOS_ORIGIN = "myvideos";
	public static String MYSETTING_ORIGIN = "mysetting";
	public static String SMS_ORIGIN = "sms";
	public static String ENGINEERING_MODE_ORIGIN = "engineeringmode";
	public static String FEEDBACK_ORIGIN = "feedback";
	public static String UGC_SOURCE_ORIGIN = "ugcsource";

	public static String DEFAULT_MODE = "default";
	public static String SWIPE_TRIGGER = "swipe";
	public static String TAP_TRIGGER = "tap";
	public static String SCROLL_TRIGGER = "scroll";
	public static String SHAKE_TRIGGER = "shake";
	public static String SHARE_TRIGGER = "share";
	public static String TAGS_TRIGGER = "tags";
	public static String TOPSEARCH_TRIGGER = "topsearch";
	public static String TYPEDIN_TRIGGER = "typedin";
	public static String DEFAULT_VIDEO_TRIGGER = "default";
	public static String NOTIF_TRIGGER = "notif";
	public static String SHARE_SOURCE = "share";

	public static String TRAIN_TRIGGER = "train";
	public static String RECOMM_TRIGGER = "recomm";
	public static String GIFT_TRIGGER = "gift";
	public static String SEARCH_TRIGGER = "search";

	public static String PLAYING_STATE = "playing";
	public static String LOADING_STATE = "loading";
	public static String BUFFERING_STATE = "buffering";
	public static String CLIP_ENDED_STATE = "clipended";

	public static String FB_SHARE = "fb";
	public static String TWITTER_SHARE = "twitter";
	public static String SMS_SHARE = "sms";
	public static String COPYLINK_SHARE = "copylink";

	public static String COMPLETE_STATUS = "complete";
	public static String ABORT_STATUS = "abort";
	public static String UNAVAILABLE_STATUS = "unavailable";
	public static String NO_MEMORY_STATUS = "nomem";

	public static String REMOVE_ACTION = "remove";

	/**
	 * Read through app.access("oldVer") by loadAppInfo; empty when that returns null.
	 */
	private static String oldVersion = "";

	// app session start time
	public static long sessionStartMillis = 0;

	/**
	 * Current event ids, replaced by generateEventId or resetSessionIds; playStoppedId and
	 * trainStoppedId are minted ahead of time by the videoclicked and trainstarted branches.
	 */
	public static String appStartedId = "";
	public static String appStoppedId = "";
	public static String authenticatedId = "";
	public static String pageAccessedId = "";
	public static String pageViewedId = "";
	public static String searchedId = "";
	public static String videoClickedId = "";
	public static String loadedId = "";
	public static String playedId = "";
	public static String bufferedId = "";
	public static String playStoppedId = "";
	public static String sharedId = "";
	public static String notifiedId = "";
	public static String trainStartedId = "";
	public static String trainStoppedId = "";
	public static String savedId = "";

	public static String NET_2G = "2g";
	public static String NET_3G = "3g";
	public static String NET_4G = "4g";
	public static String NET_WIFI = "wifi";
	public static String NET_UNKNOWN = "unknown";
	public static String NET_OFFLINE = "offline";
	public static String NET_FAKE3G = "fake3g";

	public static String STREAM_MODE = "stream";
	public static String DOWNLOAD_MODE = "download";
	public static String PLAY_MODE = "play";

	public static final String APP_STARTED_EVENT = "appstarted";
	public static final String APP_STOPPED_EVENT = "appstopped";
	public static final String AUTHENTICATED_EVENT = "authenticated";
	public static final String PAGE_ACCESSED_EVENT = "pageaccessed";
	public static final String PAGE_VIEWED_EVENT = "pageviewed";
	public static final String SEARCHED_EVENT = "searched";
	public static final String VIDEO_CLICKED_EVENT = "videoclicked";
	public static final String LOADED_EVENT = "loaded";
	public static final String PLAYED_EVENT = "played";
	public static final String BUFFERED_EVENT = "buffered";
	public static final String PLAY_STOPPED_EVENT = "playstopped";
	public static final String SHARED_EVENT = "shared";
	public static final String NOTIFIED_EVENT = "notified";
	public static final String TRAIN_STARTED_EVENT = "trainstarted";
	public static final String TRAIN_STOPPED_EVENT = "trainstopped";
	public static final String SAVED_EVENT = "saved";

	public static final String TRIGGER_DEFAULT = "default";
	public static final String TRIGGER_NOTIF = "notif";
	public static final String TRIGGER_SHARE = "share";

	/**
	 * Reported as newuser in every event.
	 */
	public static int newUser = 0;

	/**
	 * Profile readings since the last click, appended by addProfile and serialized as profilemap
	 * by trackPlayStopped; static, so every instance sees the same list.
	 */
	public static ArrayList<IntPair> profileList = new ArrayList<IntPair>();
	// install id
	public static String installId = "";

	// optional user id
	public static String userId = "";

	// application id
	public static String appId = "netop";

	// app session id
	public static String appSessionId = "";

	// app deployment source
	public static String sourceName = "";

	// app store name
	public static String appStore = "";

	// app launch campaign
	public static String campaign = "";

	// device app version
	public static String appVersion = "";

	// os version
	public static String osVersion = "";

	/** Name (without ".db") of the download database's copies on each storage volume. */
	public static String dbName = "obbeno_videos";

	/** Seconds the app and the player were in the foreground, added up by BaseActivity and PlayerFrame. */
	public static long totalTime = 0;
	public static long totalWatchTime = 0;

	/**
	 * Returns the tag passed through CommonUtils.appendTimestamp, the same helper that builds
	 * videoSessionId.
	 */
	private static String lookupValue(String tag) {
		return CommonUtils.appendTimestamp(tag);
	}

	/**
	 * Gives each of the 16 event ids a fresh random UUID. appStoppedId is replaced only here, so
	 * each appstopped id is this value followed by the current appSessionId.
	 */
	public static void resetSessionIds(String mNetOP) {
		appStartedId = UUID.randomUUID().toString();
		appStoppedId = UUID.randomUUID().toString();
		authenticatedId = UUID.randomUUID().toString();
		pageAccessedId = UUID.randomUUID().toString();
		pageViewedId = UUID.randomUUID().toString();
		searchedId = UUID.randomUUID().toString();
		videoClickedId = UUID.randomUUID().toString();
		loadedId = UUID.randomUUID().toString();
		playedId = UUID.randomUUID().toString();
		bufferedId = UUID.randomUUID().toString();
		playStoppedId = UUID.randomUUID().toString();
		sharedId = UUID.randomUUID().toString();
		notifiedId = UUID.randomUUID().toString();
		trainStartedId = UUID.randomUUID().toString();
		trainStoppedId = UUID.randomUUID().toString();
		savedId = UUID.randomUUID().toString();

	}

	/**
	 * Returns the URL-encoded country code stored by setCcode.
	 */
	public static String scheduleFlush() {
		return ccode;
	}

	/**
	 * Returns the URL-encoded carrier stored by setCarrier.
	 */
	public static String getLogCount() {
		return carrier;
	}

	/**
	 * Returns the URL-encoded make stored by setMake.
	 */
	public static String resume() {
		return make;
	}

	public static String getModel() {
		return model;
	}

	public static String getOs() {
		return os;
	}

	public static String getOsVersion() {
		return osVersion;
	}

	/**
	 * URL-encodes the value so spaces or colons cannot split the event string, e.g. "a:b c"
	 * becomes "a%3Ab+c"; if encoding throws, the trace is printed and the old value stays.
	 */
	public static void setCcode(String log2) {

		try {
			ccode = URLEncoder.encode(log2, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCarrier(String log2) {
		try {
			carrier = URLEncoder.encode(log2, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setMake(String log2) {
		try {
			make = URLEncoder.encode(log2, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setModel(String log2) {

		try {
			model = URLEncoder.encode(log2, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setOs(String log2) {

		try {
			os = URLEncoder.encode(log2, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the first major.minor.digit run in the text, URL-encoded: "Android 4.4.2 KOT49H"
	 * gives "4.4.2", and "10.3.12" gives "10.3.1" because the last part matches one digit. With no
	 * match, osVersion keeps its previous value.
	 */
	public static void setOsVersion(String log) {
		String pattern = "\\d+\\.\\d+\\.\\d";

		Pattern pat = Pattern.compile(pattern);

		Matcher m = pat.matcher(log);
		if (m.find()) {
			String v = m.group();

			try {
				osVersion = URLEncoder.encode(v, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Lazily creates the shared instance; the second null check inside the class lock stops two
	 * threads that both saw null from each building one.
	 */
	public static EventTracker getInstance() {
		if (sInstance == null) {
			synchronized (EventTracker.class) {
				if (sInstance == null) {
					sInstance = new EventTracker();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Starts the periodic upload of the stored events (EventSyncManager.start): at launch from Main,
	 * and again by BaseActivity when the app returns from the background.
	 */
	final public void startup() {
		start();
	}

	/**
	 * Calls the same inherited start as startup.
	 */
	final public void startTracking() {
		start();
	}

	/**
	 * Must run before any tracking method, because event building reads network data and the
	 * install id through app.
	 */
	final public void setApplication(ObbenoApplication application) {
		this.app = application;
	}

	/**
	 * Fills source, store and campaign from app.access only while they are still empty, turns null
	 * results into empty strings so events never show "null", then copies manifest meta-data
	 * strings into AppConfig. Any exception, such as missing meta-data, is printed and the
	 * remaining assignments in the try are skipped.
	 */
	final public void loadAppInfo(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (sourceName == "") {
				sourceName = app.access("app_source");

			}
			if (appStore == "") {
				appStore = app.access("app_store");

			}
			if (campaign == "") {
				campaign = app.access("app_campaign");

			}
			if (sourceName == null) {
				sourceName = "";
			}
			if (appStore == null) {
				appStore = "";
			}
			if (campaign == null) {
				campaign = "";
			}

			// Unlike the three fields above, oldVersion is read again on every call.
			oldVersion = app.access("oldVer");
			if (oldVersion == null)
				oldVersion = "";

			// Values are copied into AppConfig as they are; a key absent from the meta-data bundle
			// yields null.
			AppConfig.lastRequestToken = ai.metaData.getString("APP_SECRET");
			AppConfig.APP_SOURCE_NAME = ai.metaData.getString("APP_ID");
			AppConfig.sessionId = ai.metaData.getString("APP_LKEY");
			appVersion = CommonUtils.getVersionName(context);
			AppConfig.deviceId = ai.metaData.getString("APP_CFGVER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param params
	 *            must not be null
	 */
	public static void addCommonParams(Map<String, String> params) {

		// Puts the same iid, uid, appid, version and appsessid values that buildEventParams adds,
		// for callers that build their own maps; unlike buildEventParams it does not fill
		// installId when it is empty.
		params.put("iid", installId);

		// uid is left out rather than sent empty when no user id is set.
		if (userId != null && userId.length() > 0) {
			params.put("uid", userId);
		}
		params.put("appid", appId);

		params.put("version", appVersion);

		params.put("appsessid", appSessionId);
	}

	/**
	 * Returns the shared head of every event: name and id, then source through oldver as key:value
	 * pairs, each followed by a colon so callers append their own fields directly; the same values
	 * go into params. For appstarted it begins "event:appstarted:eventid:<new uuid>:source:".
	 * Calling it can replace stored ids through generateEventId and fills installId on first use.
	 */
	private String buildEventParams(String prefix, Map<String, String> params) {

		String retVal = "";

		// The id is drawn once here; a second generateEventId call would mint another id for most
		// events.
		retVal += "event:" + prefix + ":eventid:"
				+ generateEventId(prefix) + ":";
		// Read once so the string and the map carry the same session id.
		String appsessid = appSessionId;

		// add source
		retVal += "source:" + sourceName;
		params.put("source", sourceName);
		retVal += ":";

		// add appstore
		retVal += "appstore:" + appStore;
		params.put("appstore", appStore);
		retVal += ":";

		// add campaign
		retVal += "campaign:" + campaign;
		params.put("campaign", campaign);
		retVal += ":";

		// add net

		String nettype = app.detectedNetworkType();
		String netcode = app.getNetCode();
		String netsubtype = app.getNetSubype();

		params.put("net", nettype);
		params.put("netcode", netcode);
		params.put("netsubtype", netsubtype);
		retVal += "net:" + nettype + ":" + "netcode:" + netcode + ":"
				+ "netsubtype:" + netsubtype;
		retVal += ":";

		// add userid
		if (userId != null && userId.length() > 0) {
			retVal += "uid:" + userId;
			params.put("uid", userId);
			retVal += ":";
		}

		// Filled from CommonUtils.getUdid by the first event that finds installId empty, and kept
		// afterwards.
		if (installId == null || installId.length() == 0) {
			installId = CommonUtils.getUdid(app.getApplicationContext());
		}
		// add installid
		retVal += "iid:" + installId;
		params.put("iid", installId);
		retVal += ":";

		// add app id
		retVal += "appid:" + appId;
		params.put("appid", appId);
		retVal += ":";

		// add app version
		retVal += "version:" + appVersion;
		params.put("version", appVersion);
		retVal += ":";

		// add app session id
		retVal += "appsessid:" + appsessid;
		params.put("appsessid", appsessid);
		retVal += ":";

		// add country code
		retVal += "ccode:" + ccode;
		params.put("ccode", ccode);
		retVal += ":";

		// add carrier
		retVal += "carrier:" + carrier;
		params.put("carrier", carrier);
		retVal += ":";

		// add make
		retVal += "make:" + make;
		params.put("make", make);
		retVal += ":";

		// add model
		retVal += "model:" + model;
		params.put("model", model);
		retVal += ":";

		// add os
		retVal += "os:" + os;
		params.put("os", os);
		retVal += ":";

		// add os version
		retVal += "osver:" + osVersion;
		params.put("osver", osVersion);
		retVal += ":";

		// newUser is an int, so the map receives its decimal text.
		retVal += "newuser:" + newUser;
		params.put("newuser", newUser + "");
		retVal += ":";

		retVal += "oldver:" + oldVersion;
		params.put("oldver", oldVersion + "");
		retVal += ":";

		return retVal;
	}

	/**
	 * Builds only the name-and-id part of the buildEventParams head, and draws an id through
	 * generateEventId just the same.
	 */
	private static String buildEventPrefix(String eventName) {
		return "event:" + eventName + ":eventid:" + generateEventId(eventName)
				+ ":";

	}

	/**
	 * Matches the event name case-insensitively and returns its id. Most names get a fresh UUID
	 * that is also stored. videoclicked also mints playStoppedId, so every playstopped until the
	 * next click shares one id; trainstarted likewise mints trainStoppedId for the next
	 * trainstopped. Any other name returns an empty string.
	 */
	public static String generateEventId(String key) {
		String retVal = "";
		if (key.equalsIgnoreCase(APP_STARTED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			appStartedId = retVal;
		} else if (key.equalsIgnoreCase(APP_STOPPED_EVENT)) {
			// No new UUID here: the id changes only when appStoppedId or appSessionId changes.
			retVal = appStoppedId + appSessionId;
		} else if (key.equalsIgnoreCase(AUTHENTICATED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			authenticatedId = retVal;
		} else if (key.equalsIgnoreCase(PAGE_ACCESSED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			pageAccessedId = retVal;
		} else if (key.equalsIgnoreCase(PAGE_VIEWED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			pageViewedId = retVal;
		} else if (key.equalsIgnoreCase(SEARCHED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			searchedId = retVal;
		} else if (key.equalsIgnoreCase(VIDEO_CLICKED_EVENT)) {
			videoClickedId = UUID.randomUUID().toString();
			playStoppedId = UUID.randomUUID().toString();
			retVal = videoClickedId;
		} else if (key.equalsIgnoreCase(LOADED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			loadedId = retVal;
		} else if (key.equalsIgnoreCase(PLAYED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			playedId = retVal;
		} else if (key.equalsIgnoreCase(BUFFERED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			bufferedId = retVal;
		} else if (key.equalsIgnoreCase(PLAY_STOPPED_EVENT)) {

			// Reuses the id minted by the last videoclicked, so all stop reports of one click
			// carry the same id.
			retVal = playStoppedId;
		} else if (key.equalsIgnoreCase(SHARED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			sharedId = retVal;
		} else if (key.equalsIgnoreCase(NOTIFIED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			notifiedId = retVal;
		} else if (key.equalsIgnoreCase(TRAIN_STARTED_EVENT)) {
			trainStartedId = UUID.randomUUID().toString();
			retVal = trainStartedId;
			trainStoppedId = UUID.randomUUID().toString();
		} else if (key.equalsIgnoreCase(TRAIN_STOPPED_EVENT)) {
			retVal = trainStoppedId;
		} else if (key.equalsIgnoreCase(SAVED_EVENT)) {
			retVal = UUID.randomUUID().toString();
			savedId = retVal;
		} 

		return retVal;
	}

	/**
	 * Marks the session start, sends appstarted, and schedules the heartbeat. It starts after 1 s
	 * and repeats every AppConfig.HEARTBEAT_INTERVAL seconds.
	 */
	final public String startSession() {

		// Defaulted here so the appstopped event has a page even when no page view came first.
		if (origin == null || origin.length() == 0) {
			origin = HOMEPAGE_ORIGIN;
		}

		// A nonzero start time is what lets endSession report, and it is the base for sessdur.
		sessionStartMillis = System.currentTimeMillis();

		String eventStr = "";

		Map<String, String> params = new HashMap<String, String>();

		eventStr += this.buildEventParams(APP_STARTED_EVENT, params);

		// trigger
		eventStr += "trigger:" + trigger;
		params.put("trigger", trigger);

		FlurryReporter.logEvent("tracking_event_appStarted", params);
		saveEvent(eventStr);
		// The trigger applies to this one appstarted event; later events see the default again.
		trigger = TRIGGER_DEFAULT;

		// The returned handle replaces heartbeatTask; stopHeartbeat and the restart branch of
		// endSession cancel through it.
		heartbeatTask = heartbeatExecutor.scheduleAtFixedRate(heartbeatRunnable,
				1, AppConfig.HEARTBEAT_INTERVAL, TimeUnit.SECONDS);

		return eventStr;
	}

	/**
	 * Created when the instance is built, so it exists before startSession or trackPageViewed
	 * schedule it.
	 */
	Runnable heartbeatRunnable = new AppStoppedTask(this);

	/**
	 * Cancels the heartbeat with interruption and clears the handle so trackPageViewed can
	 * schedule a new one; with true it also sends appstopped through endSession.
	 */
	final public void stopHeartbeat(boolean stopEvent2) {

		if (heartbeatTask != null) {
			try {
				heartbeatTask.cancel(true);

				heartbeatTask = null;
			} catch (Exception e) {
			}
		}

		if (stopEvent2) {
			endSession(APP_STOPPED_EVENT);
		}
	}

	/**
	 * Sends the stop event named by stopEvent with origin, session-wide bandwidth figures from
	 * AppConfig.playerState and session length; returns "" without sending when no session was
	 * started.
	 */
	final public String endSession(String stopEvent) {
		// close app session
		String retVal = "";

		if (sessionStartMillis == 0) {
			return retVal;
		}

		trigger = TRIGGER_DEFAULT;
		// Whole seconds, rounded down.
		long sessionDuration = (System.currentTimeMillis() - sessionStartMillis) / (1000);


		boolean st = false;

		// Clamps to 1 through 86400 seconds: 400 ms gives 1, and 90000 s gives 86400 and sets st,
		// which starts a new session below.
		if (sessionDuration == 0) {
			sessionDuration = 1;
		} else if (sessionDuration > 24 * 60 * 60) {
			sessionDuration = 24 * 60 * 60;
			st = true;
		}

		// computeAverage must run before getAverage reads its result.
		AppConfig.playerState.computeAverage();
		int avgBw = AppConfig.playerState.getAverage();

		int maxBw = AppConfig.playerState.getPeakAll();

		int minBw = AppConfig.playerState.getFloorAll();

		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();

		eventStr += buildEventParams(stopEvent, params);

		eventStr += "origin:" + origin;

		eventStr += ":" + "avgbw:" + avgBw;

		eventStr += ":" + "maxbw:" + maxBw;

		eventStr += ":" + "minbw:" + minBw;

		// add sessiondur
		eventStr += ":" + "sessdur:" + sessionDuration;

		params.put("sessdur", sessionDuration + "");

		params.put("origin", origin);
		params.put("avgbw", String.valueOf(avgBw));
		params.put("maxbw", String.valueOf(maxBw));
		params.put("minbw", String.valueOf(minBw));

		FlurryReporter.logEvent("tracking_event_appStopped", params);
		saveEvent(eventStr);

		// After a clamped day: reset the start time, get a new session id from app, cancel the old
		// heartbeat, then startSession sends appstarted and schedules a fresh heartbeat.
		if (st) {

			sessionStartMillis = System.currentTimeMillis();

			app.initSessid();

			if (heartbeatTask != null) {
				try {
					heartbeatTask.cancel(true);
					heartbeatTask = null;
				} catch (Exception e) {
				}
			}
			startSession();

		}
		return eventStr;
	}

	/**
	 * Sets the base for getIntervalSeconds; passing 0 makes it report 0.
	 */
	final public void setIntervalStart(long time) {
		this.intervalStart = time;
	}

	/**
	 * Whole seconds since intervalStart, or 0 when unset: a start 2500 ms ago gives 2.
	 */
	final private long getIntervalSeconds() {
		long delta = 0;
		if (intervalStart != 0) {
			delta = (System.currentTimeMillis() - intervalStart) / (1000);
		}
		return delta;
	}

	/**
	 * @param prefix
	 *            name of event
	 * @param origin2
	 *            the origin reported with the event
	 * @param trigger
	 *            what triggered the page view
	 * @param slotid
	 *            the slot id
	 * @param pageid
	 *            the page id; when null the stored origin is used
	 * @param contentId
	 *            the content id shown in the page
	 * @return the event string
	 */
	final public String trackPageViewed(String prefix, String origin2,
			String trigger, String slotid, String pageid, String contentId) {

		// Schedules the heartbeat again when none is running, so a page view after stopHeartbeat
		// resumes it.
		if (heartbeatTask == null) {
			heartbeatTask = heartbeatExecutor.scheduleAtFixedRate(
					heartbeatRunnable, 1, AppConfig.HEARTBEAT_INTERVAL,
					TimeUnit.SECONDS);
		}

		// A given pageid becomes the stored origin used by later page views and endSession; with
		// null, the stored origin, defaulted to homepage, is reported as pageid instead.
		if (pageid != null) {
			origin = pageid;
		} else {
			if (origin == null || origin.length() == 0) {
				origin = HOMEPAGE_ORIGIN;
			}
			pageid = origin;
		}

		String eventStr = "";

		Map<String, String> params = new HashMap<String, String>();

		// origin2 and the trigger parameter, not the stored origin or the static trigger, are what
		// this event reports; buildEventParams adds no origin or trigger keys, so these entries
		// stay.
		params.put("origin", origin2);
		params.put("trigger", trigger);

		eventStr += this.buildEventParams(prefix, params);

		// add origin
		eventStr += "origin:" + origin2;
		eventStr += ":";

		// add trigger
		eventStr += "trigger:" + trigger;
		eventStr += ":";

		// add slotid
		if (slotid != null) {
			eventStr += "slotid:" + slotid;
			params.put("slotid", slotid);
		} else {
			eventStr += "slotid:";
		}
		eventStr += ":";

		// add pageid
		if (pageid != null) {
			eventStr += "pageid:" + pageid;
			params.put("pageid", pageid);
		} else {
			eventStr += "pageid:";
		}
		eventStr += ":";

		// add cid
		if (contentId != null) {
			eventStr += "cid:" + contentId;
			params.put("cid", contentId);
		} else {
			eventStr += "cid:";
		}

		FlurryReporter.logEvent("tracking_event_pageViewed", params);
		saveEvent(eventStr);
		return eventStr;
	}

	/**
	 * @param eventName
	 *            name of event
	 * @param keys
	 *            the search term
	 * @param origin
	 *            the section the search came from (top search, typedin)
	 * 
	 */
	final public String trackSearch(String eventName, String keys, String origin) {
		try {
			// Encoding turns spaces into + and colons into %3A, so search text cannot break the
			// key:value layout.
			keys = URLEncoder.encode(keys, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(eventName, params);

		// add origin
		eventStr += "origin:" + origin;
		eventStr += ":";

		// add keys
		eventStr += "keys:" + keys;

		params.put("origin", origin);
		params.put("keys", keys);

		FlurryReporter.logEvent("tracking_event_searched", params);
		saveEvent(eventStr);
		return eventStr;
	}

	/**
	 * @param prefix
	 *            the click event name
	 * @param contentId
	 *            the content id of the clip being watched
	 * @param mediaSessId
	 *            the video session id
	 * @return the event string
	 */
	final public String trackVideoClicked(String prefix, String contentId,
			String mediaSessId) {
		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(prefix, params);

		// add mode
		eventStr += "mode:" + DOWNLOAD_MODE;
		eventStr += ":";

		// add media session id
		eventStr += "vidsessid:" + mediaSessId;
		eventStr += ":";

		// add content id
		eventStr += "cid:" + contentId;
		eventStr += ":";

		// add trigger
		eventStr += "trigger:" + EventTracker.DEFAULT_VIDEO_TRIGGER;
		eventStr += ":";
		// add train session id
		eventStr += "trainsessid:";

		params.put("mode", DOWNLOAD_MODE);
		params.put("vidsessid", mediaSessId);
		params.put("cid", contentId);
		params.put("trigger", EventTracker.DEFAULT_VIDEO_TRIGGER);

		FlurryReporter.logEvent("tracking_event_videoClicked", params);
		saveEvent(eventStr);
		return eventStr;
	}

	/**
	 * Any running progress task is cancelled first, so only one is scheduled. It first runs after
	 * AppConfig.PROGRESS_INTERVAL seconds and then every PROGRESS_INTERVAL seconds.
	 */
	final public void startProgressTimer() {

		stopProgressTimer();
		progressTask = progressExecutor.scheduleAtFixedRate(progressRunnable,
				AppConfig.PROGRESS_INTERVAL, AppConfig.PROGRESS_INTERVAL, TimeUnit.SECONDS);
	}

	/**
	 * Cancels with interruption and clears the handle; does nothing when no task is scheduled.
	 */
	final public void stopProgressTimer() {
		if (progressTask != null) {
			try {
				progressTask.cancel(true);
				progressTask = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Created with the instance, like heartbeatRunnable.
	 */
	Runnable progressRunnable = new BitrateTask(this);

	/**
	 * Repeats the last click with trigger resume, using the mode, content, session and container
	 * values kept by the full overload. It resets timing, buffering and played counters but keeps
	 * seekCount, watching and playingEventPending, saves the event without a FlurryReporter call,
	 * then sends a loading playstopped.
	 */
	public void videoClicked() {
		AppConfig.playerState.reset();

		profileList.clear();
		resetWatch();

		bufferCount = 0;
		bufferTotalSeconds = 0;
		lastWatchSeconds = 0;

		AdQueue.getInstance();
		AdQueue.isAvailable();
		playedSeconds = 0;

		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(VIDEO_CLICKED_EVENT, params);

		eventStr += "mode:" + currentMode;
		eventStr += ":";

		// add media session id
		eventStr += "vidsessid:" + videoSessionId;
		eventStr += ":";

		// add content id
		eventStr += "cid:" + contentId;
		eventStr += ":";

		// add trigger
		eventStr += "trigger:resume";
		eventStr += ":";

		eventStr += "containerid:" + containerId;

		// add train session id
		if (!AdQueue.getInstance().deviceId.isEmpty()) {
			eventStr += ":" + "trainsessid:" + AdQueue.getInstance().deviceId;
			params.put("trainsessid", AdQueue.getInstance().deviceId);
		} else {
			eventStr += ":" + "trainsessid:";
		}

		saveEvent(eventStr);
		// Uses the bitrate saved by the last full click.
		trackPlayStopped(LOADING_STATE, bitrate, "", "");

	}

	/**
	 * Stores the argument divided by 1000 as totalDurationSeconds; integer division makes 95999
	 * give 95.
	 */
	final public void loadEvents(int bitrate) {
		this.totalDurationSeconds = bitrate / 1000;
	}

	/**
	 * Starts a new video session: clears player stats and profiles, rearms the playing report,
	 * saves mode, trigger, bitrate and container for later reports, builds videoSessionId from the
	 * content id, parses the duration text into seconds, zeroes every counter including seeks, and
	 * sends videoclicked followed by a loading playstopped.
	 */
	public void videoClicked(String mode, String contentId, String trigger,
			int bitrate, String duration, String containerid) {
		AppConfig.playerState.reset();

		profileList.clear();

		watching = true;
		playingEventPending = true;
		videoMode = mode;
		resetWatch();

		currentMode = mode;
		this.containerId = containerid;
		this.trigger2 = trigger;
		this.bitrate = bitrate;

		this.contentId = contentId;
		videoSessionId = CommonUtils.appendTimestamp(contentId);

		this.totalDurationSeconds = CommonUtils.parseTimeToSeconds(duration);

		bufferCount = 0;
		bufferTotalSeconds = 0;
		lastWatchSeconds = 0;

		seekCount = 0;

		AdQueue.getInstance();
		AdQueue.isAvailable();
		playedSeconds = 0;

		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(VIDEO_CLICKED_EVENT, params);

		eventStr += "mode:" + mode;
		eventStr += ":";

		// add media session id
		eventStr += "vidsessid:" + videoSessionId;
		eventStr += ":";

		// add content id
		eventStr += "cid:" + contentId;
		eventStr += ":";

		// add trigger
		eventStr += "trigger:" + trigger;
		eventStr += ":";

		// add container id
		eventStr += "containerid:" + containerid;

		// add train session id
		if (!AdQueue.getInstance().deviceId.isEmpty()) {
			eventStr += ":" + "trainsessid:" + AdQueue.getInstance().deviceId;
			params.put("trainsessid", AdQueue.getInstance().deviceId);
		} else {
			eventStr += ":" + "trainsessid:";
		}

		params.put("mode", mode);
		params.put("vidsessid", videoSessionId);
		params.put("cid", contentId);
		params.put("trigger", trigger);

		FlurryReporter.logEvent("tracking_event_videoClicked", params);
		saveEvent(eventStr);

		// Sent right after the click so each video session opens with a loading stop report, built
		// from the playerState just reset above.
		trackPlayStopped(LOADING_STATE, this.bitrate, "", "");

	}

	/**
	 * Returns only the net, netcode and netsubtype part of the buildEventParams head, without a
	 * trailing colon, and puts the same three keys.
	 */
	private String buildNetParams(Map<String, String> params) {
		String eventStr = "";
		// add net
		String nettype = app.detectedNetworkType();
		String netcode = app.getNetCode();
		String netsubtype = app.getNetSubype();

		params.put("net", nettype);
		params.put("netcode", netcode);
		params.put("netsubtype", netsubtype);

		eventStr += "net:" + nettype + ":" + "netcode:" + netcode + ":"
				+ "netsubtype:" + netsubtype;

		return eventStr;
	}

	/**
	 * Only the first call after a reset sets the start, so repeated calls while playing keep the
	 * earliest time.
	 */
	final public void startWatch() {
		if (watchStartMillis == 0) {
			watchStartMillis = System.currentTimeMillis();
		}
	}

	final public void resetWatch() {
		watchStartMillis = 0;
		bufferStartMillis = 0;
	}

	/**
	 * Stores seconds since startWatch as lastWatchSeconds (2999 ms gives 2) only when timing was
	 * running, otherwise the earlier value stays. Clearing watching lets onPlayTick send its
	 * playing report.
	 */
	final public void stopWatch() {
		watching = false;

		if (watchStartMillis != 0) {
			lastWatchSeconds = (System.currentTimeMillis() - watchStartMillis)
					/ (1000);
		}

		watchStartMillis = 0;
		bufferStartMillis = 0;
	}

	/**
	 * Repeated calls during one stall keep the first start time.
	 */
	final public void startBuffering() {
		if (bufferStartMillis == 0) {
			bufferStartMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Counts one stall and adds its whole seconds, so a start 2500 ms earlier adds 2. Without a
	 * recorded start the count still rises but no time is added.
	 */
	final public void endBuffering() {

		bufferCount++;
		long now = System.currentTimeMillis();
		if (bufferStartMillis != 0) {
			long seconds = (now - bufferStartMillis) / (1000);
			bufferTotalSeconds += seconds;
		}
		bufferStartMillis = 0;
	}

	// advances the played-time counter
	final public void onPlayTick() {
		// Sends the playing report once per click, on the first tick where the count is at least 3
		// and stopWatch has cleared watching; the bitrate comes from
		// RecommendationActivity.bitrate.
		playedSeconds++;
		if (playingEventPending == true && watching == false
				&& playedSeconds >= 3) {

			trackPlayStopped(PLAYING_STATE, RecommendationActivity.bitrate, "",
					"");
			playingEventPending = false;
		}

	}

	// counts a seek
	final public void onSeek() {
		seekCount++;
	}

	// adds a profile reading
	public static void addProfile(IntPair p) {
		// The tag and the sample go into AppConfig.playerState for the next trackPlayStopped, and
		// the pair is kept for its profilemap.
		AppConfig.playerState.setTag(p.first);
		AppConfig.playerState.addSample(p.second);

		if (profileList.size() == 0) {
			profileList.add(p); // add initial profile state

		} else {
			profileList.get(profileList.size() - 1);
			profileList.add(p);
		}
	}

	/**
	 * Sends one playstopped report with player stats gathered since the previous report:
	 * computeMean must run before the getters, and playerState is reset right after, so the next
	 * report starts from empty stats. nbuffs, buftime, ltime and nseeks are not reset here, so
	 * reports within one click carry running totals.
	 */
	final public void trackPlayStopped(String lastOp, int bw, String error,
			String movie) {
		AppConfig.playerState.computeMean();

		int currBandwidth = AppConfig.playerState.getLast();
		int currstreamProfile = AppConfig.playerState.getTag();

		int avgBandwidth = AppConfig.playerState.getMean();

		int maxBandwidth = AppConfig.playerState.getPeak();

		int minBandwidth = AppConfig.playerState.getFloor();

		AppConfig.playerState.reset();
		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(PLAY_STOPPED_EVENT, params);

		// add content id
		eventStr += "cid:" + contentId;
		eventStr += ":";

		// add last op
		eventStr += "lastop:" + lastOp;
		eventStr += ":";

		// add vidsession id
		eventStr += "vidsessid:" + videoSessionId;

		// add avgbw
		eventStr += ":" + "avgbw:" + avgBandwidth;

		// add maxbw
		eventStr += ":" + "maxbw:" + maxBandwidth;

		// add minbw
		eventStr += ":" + "minbw:" + minBandwidth;

		// add profile map
		eventStr += ":" + "profilemap:";
		String profileMap = "";
		// Entries are joined as first,second with ; between them, so readings (1,300) and (2,800)
		// give "1,300;2,800".
		for (int i = 0; i < profileList.size(); i++) {
			IntPair p = profileList.get(i);
			if (i == 0) {
				profileMap += p.first + "," + p.second;
			} else {
				profileMap += ";" + p.first + "," + p.second;
			}

			// keep the map within 512 characters, cut at an entry boundary
			if (profileMap.length() > 512) {
				// Each entry that pushes the text past 512 characters is cut off again, so the
				// readings that fit first are the ones kept.
				String pm = profileMap.substring(0, 512).trim();
				profileMap = pm.substring(0, pm.lastIndexOf(";")).trim();
			}
		}
		eventStr += profileMap;
		// add profile bitrate
		eventStr += ":" + "profile:" + currstreamProfile;
		// add error
		if (error != null && error.length() > 0) {
			eventStr += ":" + "error:" + error;

			params.put("error", error);
		} else {
			eventStr += ":" + "error:";
		}

		// add train session id
		if (!AdQueue.getInstance().deviceId.isEmpty()) {
			eventStr += ":" + "trainsessid:"
					+ AdQueue.getInstance().deviceId;

			params.put("trainsessid", AdQueue.getInstance().deviceId);
		} else {
			eventStr += ":" + "trainsessid:";
		}

		// add bw
		eventStr += ":" + "bw:" + currBandwidth;

		// add number of buffers
		eventStr += ":" + "nbuffs:" + bufferCount;

		params.put("nbuffs", String.valueOf(bufferCount));

		// add buffering time
		eventStr += ":" + "buftime:" + bufferTotalSeconds;

		params.put("buftime", String.valueOf(bufferTotalSeconds));

		// add last watch seconds
		eventStr += ":" + "ltime:" + lastWatchSeconds;

		params.put("ltime", String.valueOf(lastWatchSeconds));

		// add seeks
		eventStr += ":" + "nseeks:" + seekCount;

		// sessdur is capped at clip length times one plus the seeks when the length is known: a 60
		// s clip with 1 seek and 130 ticks reports 120, and playedSeconds itself keeps the capped
		// value.
		if (playedSeconds > totalDurationSeconds * (seekCount + 1)
				&& totalDurationSeconds != 0) {
			playedSeconds = totalDurationSeconds * (seekCount + 1);
		}

		if (playedSeconds < 0)
			playedSeconds = 0;
		// add played time seconds
		eventStr += ":" + "sessdur:" + playedSeconds;

		// add total duration seconds
		eventStr += ":" + "tdur:" + totalDurationSeconds;

		// add mode
		eventStr += ":" + "mode:" + videoMode;

		eventStr += ":" + "trigger:" + trigger2;

		eventStr += ":" + "containerid:" + containerId;

		params.put("mode", "" + videoMode);
		params.put("tdur", "" + totalDurationSeconds);
		params.put("sessdur", "" + playedSeconds);
		params.put("cid", contentId);
		params.put("lastop", lastOp);
		params.put("vidsessid", videoSessionId);
		params.put("nseeks", String.valueOf(seekCount));
		params.put("profile", String.valueOf(currstreamProfile));
		params.put("bw", String.valueOf(currBandwidth));

		FlurryReporter.logEvent("tracking_event_playstopped", params);
		saveEvent(eventStr);

		AdQueue.getInstance();
		AdQueue.isAvailable();

	}

	/**
	 * @param eventName
	 *            name of the share event
	 * @param contentId
	 *            content id of clip being shared
	 * @param socialNetwork
	 *            e.g. fb,twitter,sms, etc
	 * @return the event string
	 */
	final public String trackShared(String eventName, String contentId,
			String socialNetwork) {
		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(eventName, params);
		// add contentid
		eventStr += "cid:" + contentId;
		eventStr += ":";

		// add social network
		eventStr += "socnet:" + socialNetwork;

		params.put("cid", contentId);
		params.put("socnet", socialNetwork);

		FlurryReporter.logEvent("tracking_event_shared", params);
		saveEvent(eventStr);
		return eventStr;
	}

	/**
	 * 
	 * @param eventName
	 *            name of the save event
	 * @param contentId
	 *            content id of clip being saved
	 * @param status
	 *            the save status
	 * @param profile
	 *            the profile reported
	 * @param duration
	 *            the clip length
	 * @return the event string
	 */
	final public String trackSaved(String eventName, String contentId,
			String status, String profile, String duration) {
		// Delegates with empty bw, vidsessid and sessdur, passing duration through as len.
		String eventStr = "";
		eventStr = trackSavedDetailed(eventName, contentId, status, profile, "", "",
				"", duration);
		return eventStr;
	}

	/**
	 * The string carries len, an empty error and an empty sessdur, while the map carries sessdur
	 * from mSessionDur and no len.
	 */
	public final String trackSavedDetailed(String eventName, String mCid,
			String mStatus, String mProfile, String mBw, String mVidSessId,
			String mSessionDur, String mLen) {

		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(eventName, params);
		// add contentid
		eventStr += "cid:" + mCid;
		eventStr += ":";

		// add status
		eventStr += "status:" + mStatus;
		eventStr += ":";

		eventStr += "bw:" + mBw;
		eventStr += ":";

		eventStr += "profile:" + mProfile;
		eventStr += ":";

		eventStr += "vidsessid:" + mVidSessId;
		eventStr += ":";

		// length in seconds
		eventStr += "len:" + mLen;
		eventStr += ":";

		eventStr += "error:";
		eventStr += ":";
		// sessdur
		eventStr += "sessdur:";

		params.put("cid", mCid);
		params.put("status", mStatus);
		params.put("bw", mBw);
		params.put("profile", mProfile);
		params.put("sessdur", mSessionDur);
		params.put("vidsessid", mVidSessId);

		FlurryReporter.logEvent("tracking_event_saved", params);
		saveEvent(eventStr);
		return eventStr;

	}

	/**
	 * 
	 * @param eventName
	 *            the notified event key
	 * @param contentId
	 *            the contentId to attach to this notification
	 * @param slotId
	 *            the slot id
	 * @return the event string
	 */
	final public String trackNotified(String eventName, String contentId,
			String slotId) {
		String eventStr = "";
		Map<String, String> params = new HashMap<String, String>();
		eventStr += this.buildEventParams(eventName, params);

		// add content id
		eventStr += "cid:";

		// cid and slotid are written empty when null or empty, and then left out of the map.
		if (contentId != null && !contentId.isEmpty()) {
			eventStr += contentId;
			params.put("cid", contentId);
		}
		eventStr += ":";

		if (slotId != null && !slotId.isEmpty()) {
			eventStr += "slotid:" + slotId;
			params.put("slotid", slotId);
		} else {
			eventStr += "slotid:";
		}
		FlurryReporter.logEvent("tracking_event_notified", params);
		saveEvent(eventStr);
		return eventStr;
	}

	// session tracking for adqueue
	private void trackTrainSession() {
		// Both counters are zeroed first, so the trainstopped sent below reports sessdur 0.
		trainPlayedSeconds = 0;
		playedSeconds = 0;

		String evtStr = "";
		Map<String, String> params = new HashMap<String, String>();
		// Building trainstarted mints trainStoppedId, which the trainstopped event right below
		// reuses.
		evtStr += this.buildEventParams(TRAIN_STARTED_EVENT, params);

		evtStr += "trainsessid:" + AdQueue.getInstance().deviceId;

		params.put("trainsessid", AdQueue.getInstance().deviceId);

		FlurryReporter.logEvent("tracking_event_trainstarted", params);
		saveEvent(evtStr);

		long trainSessionDuration = trainPlayedSeconds + playedSeconds;

		if (trainSessionDuration < 0) {
			trainSessionDuration = 0;
		}
		String str = "";
		Map<String, String> params2 = new HashMap<String, String>();
		str += this.buildEventParams(TRAIN_STOPPED_EVENT, params2);

		str += "trainsessid:" + AdQueue.getInstance().deviceId;

		str += ":" + "sessdur:" + trainSessionDuration;

		params2.put("sessdur", trainSessionDuration + "");
		params2.put("trainsessid", AdQueue.getInstance().deviceId);

		FlurryReporter.logEvent("tracking_event_trainstopped", params2);
		saveEvent(str);

	}

	/**
	 * Reports trainPlayedSeconds plus playedSeconds as sessdur, floored at 0, under the
	 * trainStoppedId minted at the last trainstarted.
	 */
	private void trackTrainStopped() {
		long trainSessionDuration = trainPlayedSeconds + playedSeconds;

		if (trainSessionDuration < 0) {
			trainSessionDuration = 0;
		}
		String str = "";
		Map<String, String> params = new HashMap<String, String>();
		str += this.buildEventParams(TRAIN_STOPPED_EVENT, params);

		str += "trainsessid:" + AdQueue.getInstance().deviceId;

		str += ":" + "sessdur:" + trainSessionDuration;

		params.put("sessdur", trainSessionDuration + "");
		params.put("trainsessid", AdQueue.getInstance().deviceId);

		FlurryReporter.logEvent("tracking_event_trainstopped", params);
		saveEvent(str);
	}

}
