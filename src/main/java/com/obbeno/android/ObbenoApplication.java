/*
 * Holds application-wide state and settings for the app. onCreate wires the process: it points
 * storage at the database path, hands this instance to analytics, video-info, VAST and sharing
 * singletons, starts the image loader, flags pending sync only on an ad-free Wi-Fi connection,
 * updates stored EsResult rows and starts a YouTube ad download task. Activities then read and
 * write the public fields and call the getters here. Network classification is cached in netCode,
 * netType and netSubype and only changes when detectedNetworkType, isOffline or refreshNetType
 * run. Persistent flags, times and version markers live in the private "userInfo" preferences
 * file, with separate "download_setting", "storage" and "vast" files.
 */
package com.obbeno.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obbeno.analytics.EsResult;
import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Playlist;
import com.obbeno.cache2.Settings2;
import com.obbeno.cache2.UserInfo;
import com.obbeno.download.DownloadManager;
import com.obbeno.download.DownloadManagerImpl;
import com.obbeno.download.DownloadYoutubeAdTask;
import com.obbeno.fragment.EngineeringModeFragment;
import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.network.VideoInfoClient;
import com.obbeno.service.HttpHelper;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;
import com.obbeno.vast.VastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObbenoApplication extends Application {


    public static final int INIT = 1;

    public static final int PAUSE = 2;

    public static final int DELETE = 3;

    public static final int STOP = 4;

    /**
     * Starts at INIT; pause, delete and stop only assign their constant without checking the
     * current value, and no method here sets it back to INIT.
     */
    public int state = INIT;

    private DownloadInfo downloadInfo;

    /**
     * Cleared to null by downloadClear together with the manager.
     */
    private List<DownloadInfo> downloadVideo;

    public List<UserInfo> onlinePlayInfos;

    /**
     * Created lazily by getDownloadManager and dropped by downloadClear, so reach it through
     * getDownloadManager to get a rebuilt manager after a clear.
     */
    private DownloadManager downloadManager;

    private String CID = "";

    public String YoutubeAdUrl;

    public List<MediaRecord> cid = new ArrayList<MediaRecord>();
    public List<Playlist> setlist = new ArrayList<Playlist>();
    public FragmentMainActivity fma;

    public int maxProfilePerScreen;

    /**
     * Consumed once by videoTriggerType(), which returns the stored value and resets it to
     * EventTracker.DEFAULT_VIDEO_TRIGGER.
     */
    private String videoTriggerType = EventTracker.DEFAULT_VIDEO_TRIGGER;

    private DbUtils dbUtils;

    private String sessid;

    /**
     * Source of every getKeyValue lookup; while null, every lookup returns the caller's default.
     */
    private Settings2 auth = null;

    public String playlistID = null;
    public String clipID = null;
    public boolean launchedByNoti = false;

    public boolean launchedBySharing = false;
    public String shortLink = null;
    public boolean checkForLowCost = true;

    /**
     * netCode, netType and netSubype hold the results of the last detectedNetworkType run and keep
     * their previous values while offline, so read them after a refresh.
     */
    private String netCode = "";

    private String netType = "";

    private String netSubype = "";

    public Map positionRecord = new HashMap();


    /**
     * Its three slots start null; getType returns this same array, so callers writing into it
     * change the shared state.
     */
    public String[] type = new String[3];

    /**
     * Used only when building the APP_TRACKER tracker; the other tracker types load XML resources.
     */
    private static final String PROPERTY_ID = "UA-00000000-0";

    /**
     * The display metrics stay 0 until callers set them through the setters.
     */
    private int widthPixels;

    private int heightPixels;

    private float density;

    private int densityDpi;

    /**
     * Snapshot of the active network taken by initNetwork or passed to setNetwork;
     * detectedNetworkType reads only this snapshot, so it goes stale until one of them runs again.
     */
    private NetworkInfo network;

    public String youtubeAdPath = null;

    /**
     * Static, so shared by the whole process rather than held per instance.
     */
    public static int aliveType = 0;
    public ArrayList<MediaRecord> list;
    public int listid;
    public int page;
    public boolean use;

    public String searchkey;
    public int scrolledX;
    public int scrolledY;


    public String getYoutubeAdUrl() {
        return YoutubeAdUrl;
    }

    public void setYoutubeAdUrl(String youtubeAdUrl) {
        YoutubeAdUrl = youtubeAdUrl;
    }

    public String getYoutubeAdPath() {
        return youtubeAdPath;
    }

    public void setYoutubeAdPath(String youtubeAdPath) {
        this.youtubeAdPath = youtubeAdPath;
    }

    public String[] getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    /**
     * Filled lazily by getTracker, so each TrackerType maps to one Tracker for the life of the
     * process.
     */
    HashMap<TrackerType, Tracker> mTrackers = new HashMap<TrackerType, Tracker>();

    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * Scans fma.playlists in order and each playlist's clips for one whose name equals title,
     * returning that playlist's title; the first playlist wins when several hold the same clip
     * name. Returns "" when title or fma is null or nothing matches.
     */
    public String getChannelId(String title) {
        if (title == null || fma == null) return "";
        ArrayList<Playlist> playlists = fma.playlists;
        for (int i = 0; i < playlists.size(); i++) {
            Playlist pl = playlists.get(i);


            for (MediaRecord clip : pl.getClips()) {
                if (title.equals(clip.getName()))
                    return pl.getTitle();


            }
        }// end for
        return "";
    }

    /**
     * Picks 3, 4 or 5 profiles per screen from the given width.
     *
     * @param w the width
     */

    public void initMaxProfilePerScreen(int w) {

        // For example, w = 360 gives 3, w = 361 or 520 gives 4, and w = 521 gives 5.
        if (w <= 360) maxProfilePerScreen = 3;
        else if (w <= 520) maxProfilePerScreen = 4;
        else maxProfilePerScreen = 5;
    }

    /**
     * Synchronized so two threads asking for the same type cannot both create and store a Tracker.
     * A missing type is built from GoogleAnalytics.getInstance: APP_TRACKER from PROPERTY_ID,
     * GLOBAL_TRACKER from R.xml.global_tracker, and anything else from R.xml.ecommerce_tracker.
     */
    synchronized Tracker getTracker(TrackerType trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics mTrackerFactory = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerType.APP_TRACKER) {
                t = mTrackerFactory.newTracker(ObbenoApplication.PROPERTY_ID);

            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = mTrackerFactory.newTracker(R.xml.global_tracker);
            } else {
                t = mTrackerFactory.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);

    }

    public void setVideoTriggerType(String videoTriggerType) {
        this.videoTriggerType = videoTriggerType;

    }

    /**
     * Read-and-reset: the first call after setVideoTriggerType returns that value and a second
     * call returns DEFAULT_VIDEO_TRIGGER, so call it once per tracked playback.
     */
    public String videoTriggerType() {
        String out = videoTriggerType;
        videoTriggerType = EventTracker.DEFAULT_VIDEO_TRIGGER;
        return out;
    }

    public List<DownloadInfo> getDownloadVideo() {
        return downloadVideo;

    }

    public void setDownloadVideo(List<DownloadInfo> downloadVideo) {
        this.downloadVideo = downloadVideo;

    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;

    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    //Get the download manager
    public DownloadManager getDownloadManager() {
        // Built with this application on first use and not rebuilt until downloadClear drops it.
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(this);
        }
        return downloadManager;

    }

    // When it starts to play online video information, save video information into the application
    public void setOnlinePlayVideo(List<UserInfo> onlinePlayInfos) {
        this.onlinePlayInfos = onlinePlayInfos;
    }

    public List<UserInfo> getOnlinePlayVideo() {
        return onlinePlayInfos;
    }

    public void pause() {
        state = PAUSE;
    }

    public void delete() {
        state = DELETE;
    }

    public void stop() {
        state = STOP;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String cID) {
        CID = cID;
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String databasePath = getApplicationContext().getDatabasePath(com.obbeno.cache.DbConfig.DATABASE_NAME).getAbsolutePath();
        StoragePaths.sourcePath = databasePath;
        StoragePaths.initStorage(this);
        com.nostra13.universalimageloader.utils.L.disableLogging();


        AppConfig.appContext = this;
        VideoInfoClient.getInstance().setApplication(this);

        // Runs before EventTracker loads app info, so oldVer and tempVer already describe this
        // install by then.
        renderVersionData();
        EventTracker.getInstance().setApplication(this);
        EventTracker.getInstance().loadAppInfo(getApplicationContext());
        initSessid();

        com.flurry.android.b_2.a(true);
        com.flurry.android.b_2.b(false);
        com.flurry.android.b_2.c(true);


        VastManager.getInstance().setApplication(this);

        FacebookSharer.getInstance(this);

        TwitterSharer.getInstance2(this);

        // Takes the network snapshot that detectedNetworkType later classifies.
        initNetwork();

        initImageLoader(getApplicationContext());

        // isWIFIActive queries the system directly instead of reading the snapshot, and is true
        // only for an available Wi-Fi connection while ads are off.
        AppConfig.syncPending = isWIFIActive();

        // getDbUtils returns null until this line has run.
        dbUtils = DbUtils.create(this);


        try {

            // Each EsResult returned gets extra1 set to "1" and updatetime set to the current
            // milliseconds as a string, then is written back one at a time. If the caught
            // exception is thrown, its trace is printed, the remaining records are skipped and
            // onCreate continues.
            List<EsResult> esresults = dbUtils.findAll(com.lidroid.xutils.db.b.f.a(EsResult.class));

            if (esresults != null) {
                for (EsResult res : esresults) {

                    res.setExtra1("1");

                    res.setUpdatetime(System.currentTimeMillis() + "");


                    dbUtils.update(res);


                }

            }
        } catch (com.lidroid.xutils.b.b_2 e) {
            e.printStackTrace();
        }

        try {

            // Any exception while creating or starting the task is printed and swallowed, so a
            // failed ad download does not abort startup.
            DownloadYoutubeAdTask task = new DownloadYoutubeAdTask(getApplicationContext());
            task.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * This will clear the download manager assigned to this application and allow new instance
     *
     * @see #getDownloadManager()
     */
    public void downloadClear() {
        // Shutdown runs before the references are nulled; with no manager, only downloadVideo is
        // cleared.
        if (downloadManager != null) {
            downloadManager.shutdown();
        }
        downloadVideo = null;
        downloadManager = null;
    }

    /**
     * Tracks the previous and current version names in userInfo. On first run oldVer is missing,
     * so oldVer becomes "" and tempVer the current name. Later, when tempVer differs, the old
     * tempVer moves into oldVer: with tempVer "1.0" and a new build reporting "1.1", oldVer
     * becomes "1.0" and tempVer "1.1", and the next start on "1.1" changes nothing.
     */
    public void renderVersionData() {
        String versionName = CommonUtils.getVersionName(getApplicationContext());
        if (access("oldVer") == null) {

            save("oldVer", "");
            save("tempVer", versionName);

        }
        if (!access("tempVer").equals(versionName)) {
            save("oldVer", access("tempVer"));

            save("tempVer", versionName);
        }

    }


    public void downloadStart() {
        // Creates the manager on demand before initializing it.
        getDownloadManager().initialize();
    }

    public void initNetwork() {
        network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

    }

    public void setNetwork(NetworkInfo network) {
        this.network = network;
    }

    /**
     * Classifies the snapshot in network rather than querying the system. A null or unavailable
     * network returns NET_OFFLINE and leaves netCode, netType and netSubype untouched. Otherwise
     * netCode names the connection type. Wi-Fi sets netType to NET_FAKE3G when ads are enabled and
     * to NET_WIFI otherwise; every other type is graded by its radio subtype.
     */
    public String detectedNetworkType() {

        if (network != null && network.isAvailable()) {
            int type = network.getType();

            if (type == ConnectivityManager.TYPE_WIFI) {
                netCode = "wifi";
                if (AppConfig.adsEnabled) {
                    netType = EventTracker.NET_FAKE3G;
                } else {
                    netType = EventTracker.NET_WIFI;
                }
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                netCode = "bluetooth";
            } else if (type == ConnectivityManager.TYPE_DUMMY) {
                netCode = "dummy_proto_device";
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                netCode = "ethernet";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                netCode = "mobile";
            } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
                netCode = "mobile_dun";
            } else if (type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                netCode = "mobile_high_priority";
            } else if (type == ConnectivityManager.TYPE_MOBILE_MMS) {
                netCode = "mobile_mms";
            } else if (type == ConnectivityManager.TYPE_MOBILE_SUPL) {
                netCode = "mobile_supl";
            } else if (type == ConnectivityManager.TYPE_WIMAX) {
                netCode = "wimax";
            } else {
                netCode = "unknown";
            }


            // Recorded for every connected type, Wi-Fi included.
            netSubype = network.getSubtypeName();

            // Wi-Fi keeps the type chosen above; the subtype only classifies other connections
            if (type != ConnectivityManager.TYPE_WIFI) {
                // For example, LTE or HSPAP gives NET_4G, UMTS or HSDPA gives NET_3G, and EDGE or
                // GPRS gives NET_2G.
                switch (network.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = EventTracker.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = EventTracker.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:

                        netType = EventTracker.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = EventTracker.NET_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netType = EventTracker.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = EventTracker.NET_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = EventTracker.NET_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = EventTracker.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    // Unlisted or unknown subtypes fall back to the subtype name; concatenating
                    // with "" turns a null name into the text "null".
                    default:
                        netType = network.getSubtypeName() + "";
                }
            }

            return netType;

        } else {
            // Returned without being stored; isOffline and refreshNetType store it into netType.
            return EventTracker.NET_OFFLINE;
        }


    }

    public String getNetCode() {
        return netCode;
    }

    public String getNetSubype() {
        return netSubype;
    }

    public String networkType() {
        return netType;
    }

    /**
     * Reclassifies and stores the result, so networkType() reflects it afterwards; true only for
     * NET_OFFLINE.
     */
    public boolean isOffline() {
        netType = detectedNetworkType();
        return netType.equals(EventTracker.NET_OFFLINE);

    }

    /**
     * Queries ConnectivityManager directly, unlike detectedNetworkType. Wi-Fi counts only while
     * AppConfig.adsEnabled is false, matching the NET_FAKE3G treatment there.
     */
    public boolean isWIFIActive() {
        boolean isWifi = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI && !AppConfig.adsEnabled) isWifi = true;

        }
        return isWifi;
    }


    public void refreshNetType() {
        netType = detectedNetworkType();
    }

    /**
     * Also a direct query; true for any available active network, whatever its type.
     */
    public boolean isNetActive() {
        boolean isNet = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            isNet = true;
        }
        return isNet;
    }

    /**
     * Applied to the ImageLoader singleton: thread priority 3, one cached size per image in
     * memory, MD5-named disk cache files, and LIFO queueing so the most recently requested images
     * load first.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    public long getLocalOffset() {
        // Milliseconds since saveLocalTime last ran, or 0 when local_time2 was never saved.
        return getLocalTimeFromPref() != 0 ? System.currentTimeMillis() - getLocalTimeFromPref() : 0;
    }

    /**
     * Estimates the current server time as the saved server time plus the local time elapsed since
     * the paired local save. For example, server_time2 = 1,000,000, local_time2 = 5,000 and now =
     * 8,000 give an offset of 3,000 and a nonce of 1,003,000. setNonce stores only the server
     * time, so saveLocalTime must run at the same moment for the offset to line up.
     */
    public long getNonce() {

        long offset = getLocalOffset();

        return getServerTimeFromPref() + offset;
    }

    public void setNonce(long time) {
        saveServerTime(time);

    }

    public Settings2 getAuth() {
        return auth;
    }

    public void setAuth(Settings2 auth) {
        this.auth = auth;
    }

    /**
     * Returns defaultValue when auth is null, when the lookup throws (the assignment never
     * happens, so the default stays) or when the key is absent.
     */
    public String getKeyValue(String key, String defaultValue) {
        String value = defaultValue;
        if (auth != null) {
            try {
                value = auth.getValues().get(key);
            } catch (Exception ex) {
            }
            if (value == null) {
                value = defaultValue;
            }

        }
        return value;
    }


    public void trackingEvent(String obbenoId, String videoTriggeredType) {


    }

    public void gcmregister(String deviceToken) throws IOException {

        // Fills the template from AppConfig.buildApiUrl(6) with "gcmtoken" and then the token, and
        // performs the request; the response body is discarded and an IOException reaches the
        // caller.
        String url = String.format(AppConfig.buildApiUrl(6), "gcmtoken", deviceToken);
        HttpHelper.getBody(url, null, "UTF-8");

    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    /**
     * Derives the session id from the device id through CommonUtils.appendUuid and gives the same
     * value to EventTracker.resetSessionIds and EventTracker.appSessionId, keeping the tracker and
     * the application in step. Runs on every onCreate.
     */
    public void initSessid() {
        String deviceId = CommonUtils.getUdid(this);
        String sessid = CommonUtils.appendUuid(deviceId);
        setSessid(sessid);
        EventTracker.resetSessionIds(sessid);
        EventTracker.appSessionId = getSessid();
    }

    /**
     * A selectedRegion other than -1 overrides everything with a server-based netop URL. Otherwise
     * keys are tried from most to least specific and the first non-empty value wins: with ccode
     * "xx" and region "yy" it tries homepage.xml.geo.xx.yy, then homepage.xml.geo.xx, then
     * homepage.xml. An empty region skips the first key, and if all are empty the result is "".
     */
    public String getHomepage() {
        String homepage = "";
        if (EngineeringModeFragment.selectedRegion != -1) {
            homepage = AppConfig.getServerBase() + "/pages/netop/0." + EngineeringModeFragment.selectedRegion + "/home.xml";
        } else {

            String ccode = getKeyValue("ccode", "");
            String region = getKeyValue("region", "");
            if (region.length() > 0) {
                homepage = getKeyValue("homepage.xml.geo." + ccode + "." + region, "");
            }
            if (homepage.length() == 0) {
                homepage = getKeyValue("homepage.xml.geo." + ccode, "");
            }
            if (homepage.length() == 0) {
                homepage = getKeyValue("homepage.xml", "");
            }
        }


        return homepage;
    }

    public boolean callUserBac() {
        // True when more than notification.service.rate seconds have passed since the stored exit
        // time. The default 7 * 60 * 60 = 25,200 seconds becomes 25,200,000 ms, seven hours. With
        // no stored exit time the elapsed value is the whole current epoch time, so the result is
        // true. A non-numeric rate makes Long.parseLong throw NumberFormatException.
        boolean shouldRequestNoti = System.currentTimeMillis() - accessLastExitTime() > Long.parseLong(getKeyValue("notification.service.rate", String.valueOf(7 * 60 * 60))) * 1000;

        return shouldRequestNoti;
    }

    public boolean hasUnwatchedVideo() {
        // Builds the download manager if needed before reading its count.
        return getDownloadManager().getDownloadCount() != 0;
    }

    // Memorized withdrawal time
    public void lastExitTime() {
        long l = System.currentTimeMillis();
        // Mode 0 is Context.MODE_PRIVATE; every userInfo helper here opens this same file and
        // commits synchronously, ignoring commit's result.
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_exit_time", l);
        editor.commit();
    }

    // Access the withdrawal
    public long accessLastExitTime() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        // 0 when no exit was ever recorded, which callUserBac treats as long ago.
        Long l = sp.getLong("last_exit_time", 0);
        return l;
    }

    // Save the opening Back hands off times, open advertising
    public void saveBackground(boolean background) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("background", background);
        editor.commit();
    }

    // Access to open the background, open advertising
    public boolean accessBackground() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        return sp.getBoolean("background", false);
    }

    // Whether or not to push the message token, open Notification
    public void saveGcm(boolean added) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("gcm", added);
        editor.commit();
    }

    public boolean accessGcm() {
        boolean flag = false;
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        flag = sp.getBoolean("gcm", false);
        return flag;
    }

    public void save(String key, String val) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);  //private permissions
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public String access(String key) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        String str = sp.getString(key, null);
        return str;
    }

    public void saveXml(String key) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);  //private permissions
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("XmlContent", key);
        editor.commit();
    }

    public String accessXml() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        String str = sp.getString("XmlContent", null);
        return str;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public float getDensity() {
        return density;
    }

    @SuppressWarnings("unused")
    public void downloadVastVideo(long takenTime) {
        // Adds takenTime to both AppConfig.lastSyncTime and lastPollTime, then resets lastPollTime
        // to 0 once it exceeds vastload.blackout.time (default 600). For example, 580 plus 30
        // gives 610, which is over 600, so it becomes 0. A non-numeric setting makes Long.valueOf
        // throw NumberFormatException.
        AppConfig.lastSyncTime += takenTime;
        AppConfig.lastPollTime += takenTime;

        long blackoutTime = Long.valueOf(getKeyValue("vastload.blackout.time", "600"));

        System.out.println("-------:" + AppConfig.lastPollTime + "," + blackoutTime);
        if (AppConfig.lastPollTime > blackoutTime) {
            AppConfig.lastPollTime = 0;
        }
    }

    public void setDensity(float density) {
        this.density = density;
    }

    // Memorized Support for the adult channel
    public void saveAdult(boolean open) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("adult", open);
        editor.commit();
    }

    // Access to Support for the adult channel
    public boolean accessAdult() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        // Defaults to true when unset, unlike most flags here.
        return sp.getBoolean("adult", true);
    }

    // Save the age limit settings are open, the default will be close
    public void saveAdultDefault(boolean open) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under the key "dafault", which the reader below uses with the same spelling.
        editor.putBoolean("dafault", open);
        editor.commit();
    }

    // Access to age-limit settings are open, the default will be close
    public boolean accessAdultDefault() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        return sp.getBoolean("dafault", false);
    }

    // Memorized Automatic Posts
    public void saveAutoPost(boolean post) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("autoposts", post);
        editor.commit();
    }

    // Used to access the automatic posting
    public boolean accessAutoPost() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        return sp.getBoolean("autoposts", false);
    }

    // Whether or not to push the message token, open notification
    public void saveNoti(boolean need) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("noti", need);
        editor.commit();
    }

    // Access swiping notification open
    public boolean accessNoti() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        // Defaults to true when unset.
        return sp.getBoolean("noti", true);
    }

    //save the server time.
    public void saveServerTime(long time) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Paired with local_time2 by getNonce.
        editor.putLong("server_time2", time);
        editor.commit();
    }

    //get the server time.
    public long getServerTimeFromPref() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        return sp.getLong("server_time2", 0L);
    }


    //save the local time.
    public void saveLocalTime() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        long time = System.currentTimeMillis();
        editor.putLong("local_time2", time);
        editor.commit();
    }

    //get the local time.
    public long getLocalTimeFromPref() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        return sp.getLong("local_time2", 0L);
    }

    public void saveDateTime() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        long time = System.currentTimeMillis();
        editor.putLong("date_time", time);
        editor.commit();
    }

    public long getDateTime() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        // -1 means saveDateTime never ran.
        long value = sp.getLong("date_time", -1L);
        return value;
    }

    public void unexpectedlyQuit(String isit) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Concatenating with "" stores a null argument as the text "null".
        editor.putString("unexpectedly_quit", "" + isit);
        editor.commit();
    }

    public String isQuitUnexpectedly() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        // Returns "-1" when nothing was ever stored.
        String s = sp.getString("unexpectedly_quit", "-1");
        return s;
    }

    /**
     * save download setting to sharePreference
     *
     * @param downloadQuality the download quality
     * @param supportUpdate   stored as the "default" flag
     */

    public void saveDownloadSetting(int downloadQuality, boolean supportUpdate) {
        // Kept in the separate download_setting file, not in userInfo.
        SharedPreferences sp = this.getSharedPreferences("download_setting", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("download_quality", downloadQuality);
        editor.putBoolean("default", supportUpdate);
        editor.commit();
    }

    /****************
     *
     * @return  the preference storagePath
     */
    public String storagePath() {
        // Empty string when no path was saved.
        SharedPreferences storage = getSharedPreferences("storage", 0);
        return storage.getString("path", "");
    }

    public void udpateStoragePath(String path) {
        SharedPreferences storage = getSharedPreferences("storage", 0);
        SharedPreferences.Editor editor = storage.edit();
        editor.putString("path",path);
        editor.commit();
    }

    public int downloadQuality() {

        // 0 when no quality was saved.
        return getSharedPreferences("download_setting", 0).getInt("download_quality", 0);
    }

    /**
     * Unlike saveDownloadSetting, always sets the default flag to true.
     */
    public void udpateDownloadSetting(int downloadQuality) {
        SharedPreferences sp = this.getSharedPreferences("download_setting", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("download_quality", downloadQuality);
        editor.putBoolean("default", true);
        editor.commit();
    }

    public boolean defaultQuality() {
        // False until a quality is saved with the flag set.
        return getSharedPreferences("download_setting", 0).getBoolean("default", false);
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    /**
     * Returns its argument so it can wrap an expression inline; null throws
     * IllegalArgumentException rather than NullPointerException.
     */
    static <T> T nonNull(final T reference) {
        if (reference == null) {
            throw new IllegalArgumentException("argument cannot be null");
        } else
            return reference;


    }

    public void saveVastFile(String vastUrl, String vastPath) {
        SharedPreferences share = getSharedPreferences("vast", 0);
        SharedPreferences.Editor editor = share.edit();
        // The VAST URL itself is the key, mapping to the local file path.
        editor.putString(vastUrl, vastPath);
        editor.commit();

    }

    public String vastFilePath(String vastUrl) {
        SharedPreferences share = getSharedPreferences("vast", 0);
        return share.getString(vastUrl, "");
    }

    public void vastDownload(String vastFilePath, boolean isDownload) {
        SharedPreferences share = getSharedPreferences("vast", 0);
        SharedPreferences.Editor editor = share.edit();
        // Keyed by file path in the same vast file that maps URLs to paths, so both kinds of entry
        // share one store.
        editor.putBoolean(vastFilePath, isDownload);
        editor.commit();


    }

    public boolean isVastDownloaded(String vastFilePath) {
        SharedPreferences share = getSharedPreferences("vast", 0);
        // False for a path that was never marked.
        return share.getBoolean(vastFilePath, false);
    }


    /*************************
     * set the wifi setting
     *
     * @param b the wifi setting
     */

    public void setWifiAllow(boolean b) {
        SharedPreferences share = getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("wifi", b);
        editor.commit();
    }

    /****************
     * get the wifi setting
     *
     * @return wifi setting
     */
    public boolean getWifiAllow() {

        SharedPreferences share = getSharedPreferences("userInfo", 0);
        // Defaults to false until setWifiAllow(true) is called.
        boolean result = share.getBoolean("wifi", false);


        return result;
    }

    public void saveBackDownload(boolean open) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("back_download", open);
        editor.commit();

    }


    public boolean accessBackDownload() {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        // Defaults to false when unset.
        return sp.getBoolean("back_download", false);
    }
}
