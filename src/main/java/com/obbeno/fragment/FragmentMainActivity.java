/*
 * Hosts the home tabs and a right-hand sliding menu, and ties application-wide services to the
 * activity lifecycle. onCreate checks Play services, runs init to build image options and
 * fragments, starts push registration, tracking, a storage copy thread and an ad download task,
 * and registers a connectivity receiver. onStart handles launches from notifications or shared
 * links, onResume arms a shake detector and sets up feedback, and onPause and onStop undo the
 * sensor and ad warm-up. The back key, exit and exitApp decide when the app closes. Downloads pass
 * through downloadVideo's checks before downloadQueue starts them, and shared state lives on the
 * application object, whose fma field points back here while the activity is alive.
 */
package com.obbeno.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.konotor.Konotor;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Playlist;
import com.obbeno.custom.ui.slide.SlidingMenu;
import com.obbeno.download.DownloadManagerImpl;
import com.obbeno.download.DownloadYoutubeAdTask;
import com.obbeno.network.DeleteManager;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.FileUtils;
import com.obbeno.util.StoragePaths;
import com.obbeno.vast.VastManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Builds on PlayerFrame and overrides its getOriginal, cleanup and switchToMyVideos hooks; fields
 * such as rootView, playing and launching used below come from that superclass or elsewhere.
 */
public class FragmentMainActivity extends PlayerFrame {
    private static final String TAG = "FragmentMainActivity";
    private static final int MODE_IDLE = 1;
    private static final int MODE_ACTIVE = 2;
    private static final int MODE_PAUSED = 3;
    /**
     * Page codes compared against currentPage; the values do not follow declaration order
     * (PAGE_MYVIDEOS is 7, PAGE_MAIN is 3), so always compare by name.
     */
    public static final int PAGE_HOME = 1;
    public static final int PAGE_CHILD = 2;
    public static final int PAGE_MYVIDEOS = 7;
    public static final int PAGE_MAIN = 3;
    public static final int PAGE_DETAIL = 4;
    public static final int PAGE_SETTINGS = 5;
    public static final int PAGE_FEEDBACK = 6;
    public static final int PAGE_SURPRISE = 8;

    private InputMethodManager inputMethodManager;
    /**
     * Pixel height from R.dimen.title_height; dispatchTouchEvent hides the search box for touches
     * lower than 1.5 times this.
     */
    private int titleHeight;

    private SlidingMenu slidingMenu;

    /**
     * These hold PAGE_* codes, with 0 meaning no page yet; onKeyDown reads currentPage to choose
     * between exiting and going back.
     */
    public int currentPage = 0;
    public int previousPage = 0;
    public int pendingPage = 0;
    public ObbenoApplication app;
    /**
     * imageOptions caches in memory and on disk, imageOptionsNoCache only in memory; both are
     * built in init.
     */
    public DisplayImageOptions imageOptions, imageOptionsNoCache;
    AsyncTask<Void, Void, Void> loadTask;
    private VideoDatabase downloadHelper;

    /**
     * Category list handed to the main fragment's adapter when connectivity comes back.
     */
    public ArrayList<Playlist> playlists;

    // Layout figures of the home feed, shared by its adapter, the page transitions and the ad
    // banner: the list's top in the window (0 = not measured yet), rows that fit on a screen.
    public int listTop;
    public int statusBarHeight;
    public int mainItemCount;
    public int secondaryItemCount;
    public boolean adVisible;
    public boolean pageAnimating;
    // Category page and clip shown by the pager; where the home feed was left (-1 = nothing saved).
    public int currentPageIndex;
    public int listPosition;
    public int firstVisiblePosition = -1;
    public int firstVisibleTop = -1;
    public int lastCategoryIndex = -1;


    public int retryCount = 0;


    public int selectedIndex = -1;
    public int lastIndex = -1;
    public int targetIndex = -1;
    public int bannerWidth;
    public int bannerHeight;
    public int bannerPadding;
    PopupWindow downloadPopup;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Map<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();

    public RightFragment rightFragment;
    public HomeTabsFragment homeTabs;
    public MainFragment mainFragment;


    /**
     * requestAd compares this with elapsed milliseconds; init replaces it with the
     * "bannerad.blackout.time" value in seconds times 1000, so "30" gives 30000.
     */
    public long adBlackoutTime = 30l;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here
     * (badge updates, player launches) run on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * While set, onPause and onResume report feedback timestamps; onResume clears it after its
     * report.
     */
    public boolean feedbackPending = false;

	private DownloadYoutubeAdTask youtubeAdTask = null;

    /**
     * Reset to false each time the download quality dialog is about to be shown.
     */
    boolean downloadChoiceMade = false;

    /**
     * Refreshes network state on every connectivity broadcast and, when the network is active,
     * restarts downloads and reloads the main page's categories.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Connectivity change is a sticky broadcast, so one arrives right after registerReceiver;
        // this flag skips the restart for it because init has already called downloadStart.
        private boolean isFirstDownload = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The network the app reports (isOffline) follows the change.
                if (app != null) {
                    app.initNetwork();
                }
                if (app != null && app.isNetActive()) {
                    if (!isFirstDownload) {
                        app.downloadStart();
                        // Only when the main page is showing and its adapter exists; the cached
                        // row views are dropped so every row is rebuilt from the fresh playlists.
                        if (currentPage == PAGE_MAIN
                                && mainFragment.adapter != null) {
                            mainFragment.adapter.clearViewCache();
                            mainFragment.adapter
                                    .setCategories(playlists);
                            mainFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Cleared after the first broadcast even if that one found no active network.
                isFirstDownload = false;
            }
        }
    };
    private boolean exitingApp = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // A missing or outdated Play services only shows the error dialog; startup goes on
	    // regardless.
	    int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
	    if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
		    Dialog googlePlayException = GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, 0);
		    googlePlayException.show();
	    }

        // rootView later anchors the download confirmation popup.
        setContentView(R.layout.center_frame);
        rootView = findViewById(R.id.center_frame);

        // Created before init, which reads the online video list from it.
        downloadHelper = new VideoDatabase(this);

        init();

        FlurryAgent.b();
        String bgUrl = app.getKeyValue("splashimage", "");


        if (bgUrl != null && bgUrl.startsWith("http://")) {
            imageLoader.loadImage(bgUrl, new DisplayImageOptions.Builder().cacheOnDisk(true).build(),
                    new BackgroundImageLoadListener(this));
        }

        gcm();

        // The homepage view is tracked only while the network is up.
        if (app.isNetActive()) {
            EventTracker.getInstance().trackPageViewed("pageviewed",
                    EventTracker.HOMEPAGE_ORIGIN,
                    EventTracker.DEFAULT_MODE, null,
                    EventTracker.HOMEPAGE_ORIGIN, null);
        }

        // On emulated storage, finished videos are moved by CopyFilesTask on its own thread so the
        // UI is not blocked by file copies.
        if (StoragePaths.isEmulatedStorage()) {
            new Thread(new CopyFilesTask()).start();
        }

        //Starting youtube ad download task
	    if (app.isNetActive()) {
		    // Kept in a field so onDestroy can cancel it.
		    youtubeAdTask = new DownloadYoutubeAdTask(getApplicationContext());
		    youtubeAdTask.execute();
	    }

        //Register Connectivity receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(connectivityReceiver, filter);

    }

    @Override
    protected String getOriginal() {
        // The analytics origin is whatever page name the home tabs currently report.
        return this.homeTabs.getAnalyticsPage();
    }



    public void hello(View view) {
    }

    /**
     * Runs the registrar calls in order and records the outcome with app.saveGcm; any exception
     * leads to saveGcm(false), even after saveGcm(true) has already run.
     */
    public void gcm() {

        try {
            GCMRegistrar.a(this);
            GCMRegistrar.b(this);
            app.saveGcm(true);
            final String regId = GCMRegistrar.f(this);


            regId.equals("");

            GCMRegistrar.a(this, "YOUR_GCM_SENDER_ID");


        } catch (Exception e) {
            e.printStackTrace();
            app.saveGcm(false);
        }

    }

    /**
     * Posting through the handler lets callers on any thread trigger the badge refresh on the UI
     * thread.
     */
    public void updateCount() {
        handler.post(new BadgeCountUpdater(this));
    }


    /**
     * Must run before anything that reads app: it assigns app, builds image options, starts
     * downloads, sets up the sliding menu, attaches the two fragments, reads the ad blackout time
     * and fetches the accelerometer.
     */
    private void init() {
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        this.imageOptionsNoCache = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .build();


        // get application
        app = (ObbenoApplication) getApplication();
        // Downloads start here, which is why the connectivity receiver skips its first restart.
        app.downloadStart();
        app.setOnlinePlayVideo(downloadHelper.getOnlineVideos());
        this.titleHeight = getResources().getDimensionPixelSize(
                R.dimen.title_height);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        this.slidingMenu = new SlidingMenu(this);
        this.slidingMenu.setTouchModeAbove(1);
        this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        this.slidingMenu.setFadeDegree(0.35f);
        this.slidingMenu.setMode(1);
        // The menu layout provides R.id.right_frame, which the transaction below fills with
        // RightFragment.
        this.slidingMenu.setMenu(R.layout.right_frame);
        this.slidingMenu.attachToActivity(this,
                0);

        // Both fragments go in one transaction; an exception is swallowed, leaving homeTabs and
        // rightFragment assigned but possibly not attached.
        try {
            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction transaction = mgr.beginTransaction();
            homeTabs = new HomeTabsFragment();
            transaction.replace(R.id.center_frame, homeTabs);

            rightFragment = new RightFragment();
            transaction.replace(R.id.right_frame, rightFragment);
            transaction.commit();
        } catch (Exception ex) {
        }
        try {
            // A non-numeric value throws inside Long.valueOf and is ignored, keeping the earlier
            // adBlackoutTime.
            adBlackoutTime = Long.valueOf(app.getKeyValue("bannerad.blackout.time", "30")) * 1000l;
        } catch (Exception ex) {
        }
        // Gives other code a route to this activity through the application; onDestroy sets it
        // back to null.
        app.fma = this;

        // Get an instance of the SensorManager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The shake detector registers for this sensor in onResume and unregisters in onPause.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public SlidingMenu getMenu() {
        return this.slidingMenu;
    }

  

    /**
     * Back closes an open sliding menu first. Otherwise the main page asks to exit, and so does
     * settings when offline; any other page returns to the previous one. Example: offline on
     * PAGE_SETTINGS (5) calls exit, online on the same page calls restorePreviousPage. Back always
     * reports handled; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.slidingMenu != null && this.slidingMenu.isMenuShowing()) {
                this.slidingMenu.toggle();
            } else {
                if (app.isNetActive()) {
                    if (currentPage == PAGE_MAIN) {
                        exit();
                    } else {
                    	homeTabs.restorePreviousPage();
                    }
                } else {
                    if (currentPage == PAGE_SETTINGS || currentPage == PAGE_MAIN) {
                        exit();
                    } else {
                    	homeTabs.restorePreviousPage();
                    }
                } 
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Called from onStart and consumes launch data left on app: a playlistID opens that starred
     * list, a notification launch logs the event and marks the trigger, and a sharing launch
     * extracts cid and caption from the short link. playlistID is cleared at the end so a later
     * onStart does not reopen it.
     */
    protected void handleLaunchFromNotiAndSharing() {
        if (app.playlistID != null) {

            String eventMesg = EventTracker.getInstance().trackPageViewed(
                    "pageviewed",
                    EventTracker.HOMEPAGE_ORIGIN,
                    EventTracker.SHARE_TRIGGER, app.playlistID,
                    EventTracker.CHILDPAGE_ORIGIN, null);

            app.trackingEvent("pageviewed",
                    eventMesg);

            homeTabs.showStarredList(app.playlistID, "", "system");
        }

        if (app.launchedByNoti) {

            notifiedEvent(app.clipID, app.playlistID);

            app.launchedByNoti = false;
            // The notification trigger type is set only when a non-empty clip id came with it.
            if (app.clipID != null && !app.clipID.isEmpty()) {
                app.setVideoTriggerType(EventTracker.NOTIF_TRIGGER);
            }
        }

        if (app.launchedBySharing) {
            notifiedEvent(app.clipID, app.playlistID);
            app.launchedBySharing = false;
            app.setVideoTriggerType(EventTracker.SHARE_SOURCE);
            if (app.shortLink != null) {
                // Deep links carry the parameters directly; any other short link goes to
                // CidCaptionRunnable on a separate thread.
                if (app.shortLink.startsWith("videoapp://ncapp/c?")) {
                    int index = app.shortLink.indexOf("?");
                    if (index != -1) {
                        String query = app.shortLink.substring(index + 1);
                        String[] params = query.split("&");
                        for (String param : params) {
                            if (param.startsWith("cid=")) {
                                this.cid = param.substring("cid=".length());
                            }
                            if (param.startsWith("caption=")) {
                                this.caption = param.substring("caption=".length());
                            }
                        }
                        // Posted only after cid and caption are set, so the runnable reads the
                        // parsed values.
                        handler.post(new LaunchPlayerRunnable(this));
                    }
                } else {
                    Thread t = new Thread(new CidCaptionRunnable(this));
                    t.start();
                }
            }
        }
        app.playlistID = null;
    }

    /**
     * Written by the link parsing above or by getCidCaption, then read by the posted launch
     * runnables.
     */
    String cid;
    String caption;

    /**
     * Sends a GET with redirects blocked by NoRedirectHandler, so the response's Location header
     * can be read instead of followed, and parses cid and caption from that header's query. It
     * does network I/O and must run off the main thread. Without a Location header, or without a
     * '?', nothing is posted. Exceptions are swallowed, and the connection manager is shut down in
     * every case.
     */
    public void getCidCaption(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRedirectHandler(new NoRedirectHandler(this));
        HttpGet request = new HttpGet(url);

        try {
            HttpResponse response = client.execute(request);
            Header header = response.getLastHeader("Location");
            url = header == null ? "" : header.getValue();
            if (url.contains("?")) {
                String query = url.split("\\?")[1];
                String[] params = query.split("&");
                for (String param : params) {
                    if (param.startsWith("cid=")) {
                        this.cid = param.substring("cid=".length());
                    }
                    if (param.startsWith("caption=")) {
                        this.caption = param.substring("caption=".length());
                    }
                }
                handler.post(new LaunchPlayerWithCidRunnable(this));
            }
        } catch (ClientProtocolException e) {

        } catch (Exception e) {

        } finally {
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * Builds the quit confirmation. When background downloading is not allowed, any download that
     * is neither paused nor finished switches to the warning message.
     */
    private void exit() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        // The field is reset on every call before the scan, so a stale result from an earlier
        // dialog never carries over.
        downloading = false;
        if (!app.accessBackDownload()) {
            for (DownloadInfo info : app.getDownloadVideo()) {
                if (info.getPause() != 1
                        && info.getFinished() != 1) {
                    downloading = true;
                    break;
                }
            }
        }
        if (downloading) {
            builder.setMessage(R.string.quit_while_downloading);
        } else {
            builder.setMessage(R.string.quit);
        }
        builder.setPositiveButton("Yes",
                new ExitDialogClickListener(this))
                .setNegativeButton("No",
                        new ExitOnClickListener(this));
        Dialog exit = builder.create();
        exit.show();
    }

    /**
     * Stops image loading, marks the app not alive, records the exit time and sets exitingApp, so
     * the next cleanup call skips the superclass cleanup once before the activity finishes.
     */
    protected void exitApp() {
        imageLoader.clearMemoryCache();
        imageLoader.stop();
        ObbenoApplication.aliveType = 0;
        app.lastExitTime();
        exitingApp = true;
        this.finish();
    }

    @Override
    protected void cleanup() {
        // The flag is consumed by a single call; later calls run super.cleanup again.
        if (exitingApp) {
            exitingApp = false;
        } else {
            super.cleanup();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onResotoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
    }

	//Getting instance of sensor manager
	public SensorManager sensorManager;
	//Declaring sensor
	public Sensor accelerometer;
	//Reference to shake detector
	public ShakeDetector shakeDetector;

	public boolean sessionFlag;
	/**
	 * Set when a shake opens the surprise screen and cleared in onResume, allowing at most one
	 * shake launch each time the activity resumes.
	 */
	public boolean surpriseLaunched;
	/**
	 * While true, shakes never launch the surprise screen.
	 */
	public boolean shakeDisabled;
	/**
	 * Time in milliseconds of the last accepted requestAd; it starts at 0, so the first request
	 * always passes.
	 */
	public long lastAdRequestTime;

    /**
     * Reports pending feedback before super.onResume, then registers a new ShakeDetector whose
     * readings start at zero, so the first event after resume only sets a baseline. It clears
     * playing and surpriseLaunched, sets up the feedback SDK with user metadata and, for intents
     * carrying FROMDN, refreshes the ad and the current playlist.
     */
    @Override
    protected void onResume() {
	    if (feedbackPending) {
		    triggerTimestampForFeedback(false);
	    }
        super.onResume();

	    //Initializing shakeDetector
	    shakeDetector = new ShakeDetector();

	    //Registering Shake Detector with sensor manager
	    sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

	    playing = false;
	    surpriseLaunched = false;
        // A one-shot flag from DeleteManager, cleared before tracking so the page view is logged
        // only once.
        if (DeleteManager.deleteFlag) {
            DeleteManager.deleteFlag = false;
            EventTracker.getInstance().trackPageViewed("pageviewed",
                    EventTracker.SMS_ORIGIN,
                    EventTracker.DEFAULT_MODE, null, homeTabs.getAnalyticsPage(),
                    null);
        }

        feedbackPending = false;

        // init Konotor feedback
        Konotor.getInstance(this)
                .withUserName(EventTracker.userId)
                .withIdentifier(EventTracker.userId)
                .withUserMeta("iid", EventTracker.installId)
                .withUserMeta("ccode", app.getKeyValue("ccode", "unknown"))
                .withUserMeta("city", app.getKeyValue("city", "unknown"))
                .withUserMeta("carrier", app.getKeyValue("carrier", "unknown"))
                .withUserMeta("ip", app.getKeyValue("ip", "unknown"))
                .withNoAudioRecording(true)
        .withGcmProjectId("YOUR_GCM_SENDER_ID")
                .init("YOUR_KONOTOR_APP_ID",
                        "YOUR_KONOTOR_APP_KEY");

        // Example: if the tabs report "myvideos", only the ad is requested; any other page name
        // also reloads that playlist.
        if (getIntent().getBooleanExtra("FROMDN", false)) {
            String from = homeTabs.getAnalyticsPage();
            requestAd();
            if (!from.equalsIgnoreCase("myvideos")) {
                homeTabs.showPlaylist(from, this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the exit time, clears downloads and drops the application's reference to this
        // activity.
        app.lastExitTime();
        app.downloadClear();
        this.app.fma = null;
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(connectivityReceiver);
        System.exit(0);

	    //Cancelling youtube download when activity destroys.
	    if (youtubeAdTask != null) {
		    youtubeAdTask.cancel(true);
	    }
    }

    /**
     * Marks the app alive with aliveType 1 and handles notification or share launches on every
     * start, not only on create.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.a(this, "YOUR_FLURRY_API_KEY");
        ObbenoApplication.aliveType = 1;
        handleLaunchFromNotiAndSharing();

        VastManager.getInstance();
        VastManager.warmUp();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // aliveType takes 1 in onStart, 2 here and 0 in onStop and exitApp.
        ObbenoApplication.aliveType = 2;
	    //un register shake detector when app goes background
	    sensorManager.unregisterListener(shakeDetector);
	    // Pending feedback is reported with true here and with false in onResume.
	    if (feedbackPending) {
		    triggerTimestampForFeedback(true);
	    }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same 0 that exitApp sets.
        ObbenoApplication.aliveType = 0;
        FlurryAgent.a(this);

        VastManager.getInstance();
        VastManager.release();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: with titleHeight 48 px, any touch below raw y 72 hides the search box; the
        // event is still dispatched normally afterwards.
        if (event.getRawY() > this.titleHeight * 1.5) {
            hideSearch();
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Clears and hides the search field, resets the tabs' adShown flag and closes the soft
     * keyboard for the field's window.
     */
    public void hideSearch() {
        this.homeTabs.searchField.setText("");
        this.homeTabs.adShown = false;
        this.homeTabs.searchField.setVisibility(View.INVISIBLE);
        this.inputMethodManager.hideSoftInputFromWindow(
                homeTabs.searchField.getWindowToken(), 0);
    }

    protected void registerToJPush() {
        String alias = EventTracker.userId;
        Set<String> tags = new HashSet<String>();
        tags.add(app.getKeyValue("ccode", ""));
        tags.add("OBBENO");
    }

    /**
     * Rejects disabled records, too little storage space and already downloaded clips, each with a
     * toast. Otherwise it queues the download at the default quality index, or shows a
     * three-button quality dialog whose listeners receive the record. Any exception is swallowed.
     */
    public void downloadVideo(MediaRecord record) {
        try {
            if (!record.isEnabled()) {
	            String msg = getString(R.string.copyright);
	            Toast toast = CustomToast.makeCustomToast(getApplication(),msg,Toast.LENGTH_SHORT);
	            toast.show();
                return;
            }
            if (!StoragePaths.hasEnoughExternalSpace(getApplication())) {

	            String message;
                // With storage mounted but full, a failed-download notification is posted as well;
                // without mounted storage, only the toast appears.
                if (StoragePaths.isExternalStorageMounted()) {
	                message = getString(R.string.msg_no_space);
                    DownloadManagerImpl downloadManager = (DownloadManagerImpl) ((ObbenoApplication) getApplication()).getDownloadManager();
                    downloadManager.showFailedNotification(message);
                } else {
                    message = getString(R.string.msg_no_sdcard);
                }

	            Toast toast = CustomToast.makeCustomToast(this,message,Toast.LENGTH_SHORT);
	            toast.show();
                return;
            }
            // Duplicates are matched on the record's name, the same value downloadQueue stores as
            // the cid.
            if (app.getDownloadManager().isDownloaded(record.getName())) {
	            Toast toast = CustomToast.makeCustomToast(this,getString(R.string.download_video_failed),Toast.LENGTH_SHORT);
	            toast.show();
                return;
            }
            if (app.defaultQuality()) {
                int qualityIndex = app.downloadQuality();

                record.setIndex(qualityIndex);
                downloadQueue(record);
            } else {
                downloadChoiceMade = false;
                CustomDownloadDialog.CustomDownloadDialogBuilder builder = new CustomDownloadDialog.CustomDownloadDialogBuilder(
                        this);
                builder.setTitle(R.string.download_title);
                builder.clearMessage((String) null)
                        .setPositiveButton("High", new DownloadChoice1Listener(this, record))
                        .setNegativeButton("Medium", new DownloadChoice2Listener(this, record))
                        .setLowCostButton("Low", new DownloadChoice3Listener(this, record))
                        .setCheckboxListener(new ToggleFlagListener(this));

                Dialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a full-screen focusable popup whose inner layout is three quarters of the display
     * width (1080 px gives 810). Key and touch listeners are attached to the view, and the OK text
     * goes to RequestAdClickListener. The popup is also stored in downloadPopup.
     */
    private PopupWindow initDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View inflatedView = layoutInflater.inflate(R.layout.go_myvideos_dialog, null, false);
        inflatedView.setFocusable(true);
        inflatedView.setFocusableInTouchMode(true);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        LinearLayout linearLayout = (LinearLayout) inflatedView.findViewById(R.id.rl);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width * 3/4, LinearLayout.LayoutParams.WRAP_CONTENT));
        inflatedView.setOnKeyListener(new DismissOnBackKeyListener(this));
        inflatedView.setOnTouchListener(new DismissOnTouchListener(this));

        TextView ibOk = (TextView)inflatedView.findViewById(R.id.ibOk);
        ibOk.setOnClickListener(new RequestAdClickListener(this));

        // -1 is MATCH_PARENT for both sizes, and focusable true lets the popup receive key events.
        downloadPopup = new PopupWindow(inflatedView, -1, -1, true);

        return downloadPopup;
    }
    /**
     * Copies record fields into a DownloadInfo (name as cid, title as caption, code as duration,
     * url as source, label as tver, index as flag), starts the download and shows the popup
     * centred on rootView. Callers must set the quality index on the record first.
     */
    public void downloadQueue(MediaRecord media){
       DownloadInfo info = new DownloadInfo();
        info.setCid(media.getName());
        info.setCaption(media.getTitle());
        info.setDuration(media.getCode());
        info.setSource(media.getUrl());
        info.setTver(media.getLabel());
        info.setFlag(media.getIndex());
        app.getDownloadManager().startDownload(info);
        downloadPopup = initDialog();
        downloadPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Acts only when app holds a clip id from a launch: it logs the event, plays that clip among
     * the given records, then clears the id so the clip plays only once.
     */
    public void localplayVideo(ArrayList<MediaRecord> mediaRecords, String analyticsPage) {
        if (app.clipID != null) {
            notifiedEvent(app.clipID, app.playlistID);

	        launchPlayer(app.clipID, analyticsPage, "", "", mediaRecords, true, "", "", 0, "", "", true);
	        app.clipID = null;
        }
    }

    protected void notifiedEvent(String cid, String source) {
        String eventMesg = EventTracker.getInstance().trackNotified(
                "notified",
                cid, source);

        app.trackingEvent("notified",
                eventMesg);
    }

    /**
     * Example: with a 30000 ms blackout, a request 10 s after the last one is ignored, while one
     * 31 s later updates the timestamp and reloads the ad config.
     */
    public void requestAd() {
        if (System.currentTimeMillis() - this.lastAdRequestTime > this.adBlackoutTime) {

            this.lastAdRequestTime = System.currentTimeMillis();
            this.homeTabs.loadAdConfig();
        }
    }

    @Override
    protected void switchToMyVideos() {
        String from = homeTabs
                .getAnalyticsPage();

        requestAd();
        homeTabs.showListFragment(
                from, true);
    }

	/**
	 * For each finished video, moves the file named by its cid from the external cache directory
	 * to the mounted files directory. The source is deleted only after a copy that leaves the
	 * destination file in place, or straight away when the destination already exists. An error on
	 * one file skips only that file.
	 */
	final class CopyFilesTask implements Runnable {
		@Override
		public final void run() {
			try {
				DateFormat df = CommonUtils.getDateFormat();
				String msg = "CopyFilesTask at:"
						+ df.format(System.currentTimeMillis());
				VideoDatabase downloadHelper = new VideoDatabase(
						FragmentMainActivity.this);
				for (DownloadInfo info : downloadHelper
					.getFinishedVideos()) {
					try {
						String cid = info.getCid();
						String sourceFilePath = StoragePaths
								.getExternalCacheSubdir(FragmentMainActivity.this)
								+ cid;
						if (FileUtils.isFile(sourceFilePath)) {
							String destFilePath = StoragePaths
									.getMountedFilesPath(FragmentMainActivity.this)
									+ cid;
							if (!FileUtils.isFile(destFilePath)) {
								if (FileUtils.copyFile(sourceFilePath,
										destFilePath)
										&& FileUtils.isFile(destFilePath)) {
									FileUtils.deleteRecursively(sourceFilePath);
								}
							} else {
								FileUtils.deleteRecursively(sourceFilePath);
							}
						}
					} catch (Exception ignore) {
					}
				}
				df = CommonUtils.getDateFormat();
				String message = "CopyFilesTask end at:"
						+ df.format(System.currentTimeMillis());
			} catch (Exception e) {
			}
		}
	}

	boolean downloading = false;
	/**
	 * Samples the accelerometer at most once every 200 ms and sums the absolute change on each
	 * axis; a sum over 24 opens the surprise screen once, vibrates the device and resets its
	 * readings.
	 */
	public final class ShakeDetector implements SensorEventListener {
		//Variables storing last and current event data
		private float currentX;
		private float lastX;
		private float currentY;
		private float lastY;
		private float currentZ;
		private float lastZ;
		private long elapsed;
		private long currentTime;
		private long lastShakeTime;
		private long firstShakeTime;

		//Variables storing current and peak shake values
		private float shakeDelta;
		private float peakDelta;

	@Override
	public final void onSensorChanged(final SensorEvent event) {

		// Ignores events while a video is playing, from sensors other than the accelerometer, or
		// while app.cid is empty.
		if(playing || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || app.cid.size() == 0) {
			return;
		}

		//Monitor time between shake events
		currentTime = System.currentTimeMillis();
		elapsed = currentTime - lastShakeTime;
		// Events that arrive within 200 ms of the last sample are dropped without updating the
		// baseline.
		if(elapsed > 200) {
			currentX = event.values[0];
			currentY = event.values[1];
			currentZ = event.values[2];

			// All-zero last readings mean no baseline yet, so only the start time is stored and
			// shakeDelta keeps its previous value.
			if(lastX == 0f && lastY == 0f && lastZ == 0f) {
				firstShakeTime = System.currentTimeMillis();
			} else {
				// Example: last (0.1, 9.8, 0.2) and now (12, -4, 3) give 11.9 + 13.8 + 2.8 = 28.5,
				// which is above 24.
				shakeDelta = Math.abs(currentX - lastX) +
						Math.abs(currentY - lastY) +
						Math.abs(currentZ - lastZ);
			}

			//If the phone has been shaken enough, try to launch surprise
			synchronized (FragmentMainActivity.class) {
				// The check and the setting of launching and surpriseLaunched run under a
				// class-wide lock, so two events cannot both start the launch.
				if (shakeDelta > 24 && !surpriseLaunched && !launching && !shakeDisabled) {

					launching = true;
					//While the flag is true another shake event wont launch the surprise screen
					surpriseLaunched = true;
					final Intent triggerSurprise = new Intent(FragmentMainActivity.this, SurpriseActivity.class);
					triggerSurprise.putExtra("source", homeTabs.getAnalyticsPage());
					startActivity(triggerSurprise);
					FlurryReporter.logEvent("shakeDevce", null);

					//Vibrates device when surprise option triggered
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					if (v == null) {
						v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
					}
					v.vibrate(100);
					// Because currentTime is zeroed here, the assignments after the block set
					// lastShakeTime to 0, so the next event is not held back by the 200 ms gap and
					// becomes the new baseline.
					lastShakeTime = 0;
					currentTime = 0;
					firstShakeTime = 0;
					lastX = 0;
					lastY = 0;
					lastZ = 0;
					shakeDelta = 0;
					peakDelta = 0;
				}

			}

			lastX = currentX;
			lastY = currentY;
			lastZ = currentZ;
			lastShakeTime = currentTime;
		}

    }

	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Launch the surprise player
	 */
	private void launchSurprise() {
		// Passes the home tabs' analytics page as the "source" extra, as the launch inside
		// onSensorChanged does.
		final Intent triggerSurprise = new Intent(FragmentMainActivity.this, SurpriseActivity.class);
		triggerSurprise.putExtra("source", FragmentMainActivity.this.homeTabs.getAnalyticsPage());
		startActivity(triggerSurprise);
		FlurryReporter.logEvent("shakeDevce", null);
	}

	/**
	 * Resets the shake state variables
	 */
	private void resetShakeState() {
		// Zeroing lastX, lastY and lastZ makes the next reading a fresh baseline.
		lastShakeTime = 0;
		currentTime = 0;
		firstShakeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
		shakeDelta = 0;
		peakDelta = 0;
	}

	/**
	 * Vibrates the device
	 */
	private void vibrateDevice() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Falls back to the application context's vibrator service when the activity returns none.
		if (v == null) {
			v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		v.vibrate(100);
	}
}
}
