/*
 * Base activity for screens that start video playback. launchPlayer first tries a finished local
 * copy through VideoDatabase and SecondVideoPlayer. Otherwise, once check() passes, it packs a
 * VideoInfo and opens VideoCached for a result, and result 100 lets playnow() open
 * NexPlayerSample. The static launching flag blocks overlapping launches until an error, a
 * non-play result or quitPlayer clears it. onResume and onPause bracket watch time for
 * EventTracker and the application, and subclasses fill the empty hooks.
 */
package com.obbeno.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.facebook.Session;
import com.lanlaza.app.apis.NexPlayerSample;
import com.lanlaza.app.apis.RecommendationActivity;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.BaseActivity;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.Keyword;
import com.obbeno.cache2.LocalVideoInfo;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Settings2;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.callback.IndexListener;
import com.obbeno.player.MyVideosNavigator;
import com.obbeno.player.PlayerQuitCallback;
import com.obbeno.player.VideoCached;
import com.obbeno.player.VideoItemRegistry;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerFrame extends BaseActivity implements PlayerQuitCallback, MyVideosNavigator {
    public static final Handler mainHandler = new Handler();
    /**
     * Set to the most recently resumed instance in onResume and never cleared in this class.
     */
    public static MyVideosNavigator currentListener;
    /**
     * Being static, a launch in progress blocks launches from every PlayerFrame instance.
     */
    protected static boolean launching = false;
    /**
     * Ids passed to getTipById to choose the message text.
     */
    private final int tipLoadingFailure = 1;
    private final int tipNoStorage = 2;
    private final int tipCustom = 3;
    private final int tipLoading = 10;
    Handler delayHandler = new Handler();
    AsyncHttpClient httpRequester = new AsyncHttpClient();
    View errorView;
    public boolean playing = false;
    PopupWindow errorDialog;
    ProgressDialog loadingDialog = null;
    VideoInfo videoInfo = null;
    /**
     * Wall-clock milliseconds, holding -1 until the first onResume.
     */
    private long lastResumeTime = -1L;
    private long lastPauseTime = -1L;

    /**
     * Posted after 2000 ms by showErrorDialog when it receives two tip strings.
     */
    Runnable dismissRunnable = new DismissDialogRunnable(this);
    protected View rootView;
    private boolean premium = true;
    /**
     * Returned for tipCustom, and nothing in this class changes it from empty.
     */
    private String errorTip = "";

    private PopupWindow tipPopup;
    private View unusedView;
    private TextView unusedText;

    private String trigger = "";
    IndexListener localPlayerListener = null;

    protected void onPause() {
        super.onPause();
        // Closes the watch interval that onResume opened.
        triggerTimestamp();
    }

    protected void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        EventTracker.getInstance().setIntervalStart(lastResumeTime);
        currentListener = this;

    }

    /**
     * Lets other screens open or close a watch interval outside the lifecycle: true restarts the
     * clock as onResume does, and false closes it as onPause does.
     */
    public void triggerTimestampForFeedback(boolean isStart) {
        if (isStart) {
            lastResumeTime = System.currentTimeMillis();
            EventTracker.getInstance().setIntervalStart(lastResumeTime);
        } else {
            triggerTimestamp();
        }
    }

    /**
     * Example: resumed at 10 000 ms and paused at 25 500 ms gives diff 15, since integer division
     * drops the 500 ms. That 15 is added to totalWatchTime and passed to downloadVastVideo, and
     * the tracker's interval start is reset to 0.
     */
    public void triggerTimestamp() {
        lastPauseTime = System.currentTimeMillis();
        long diff = (lastPauseTime - lastResumeTime) / 1000;
        EventTracker.getInstance().setIntervalStart(0);
        EventTracker.totalWatchTime += (lastPauseTime - lastResumeTime) / 1000;
        // The time spent counts towards the VAST pre-roll's play and load blackouts.
        ((ObbenoApplication) getApplication()).downloadVastVideo(diff);

    }

    protected void lockScreen(boolean locked) {

    }

    /**
     * Appended after ":origin:" in the training request, so the empty default leaves that field
     * blank.
     */
    protected String getOriginal() {
        return "";
    }

    /**
     * Guarded by launching and check(). It shows a loading dialog whose cancel goes to
     * PlayerCancelListener, then requests the training item asynchronously with a 60 s timeout,
     * and TrainResponseHandler receives the reply.
     */
    public void launchPlayerForTrain() {
        if (launching) {
            return;
        }
        if (!check()) {
            return;
        }
        EventTracker.getInstance().resetWatch();

        launching = true;
        lockScreen(true);
        loadingDialog = LoadingDialog.showLoading(this);
        loadingDialog.setOnCancelListener(null);
        loadingDialog.setOnCancelListener(new PlayerCancelListener(this));
        ObbenoApplication application = (ObbenoApplication) getApplication();
        AppConfig.wifiActive = application.isWIFIActive();
        application.refreshNetType();
        String original = getOriginal();
        // The template for API id 14 is filled with trainCid, "system" and trainCid again. A
        // suffix of the form ":time:<nonce>:<device info>:origin:<original>" is then appended.
        String url = String.format(AppConfig.buildApiUrl(14), AppConfig.trainCid, "system", AppConfig.trainCid);

        url = url + ":time:" + application.getNonce() + ":" + AppConfig.getDeviceInfo() + ":origin:" + original;
        httpRequester.setTimeout(60000);
        httpRequester.setUserAgent(AppConfig.loadUserAgent());
        httpRequester.get(this, url, new TrainResponseHandler(this));

    }

    /**
     * Needs both a file path found for the cid and a successful writeFileHeader on it, and returns
     * false otherwise so launchPlayer falls back to the streaming path. "profile" carries the id
     * extracted from the video path, or "-1" when that path is empty.
     */
    private boolean playLocalVideo(LocalVideoInfo info) {
        String cid = info.getCid();
        String path = StoragePaths.findFilePath(this, cid, info.getPath());
        if (path != null && CommonUtils.writeFileHeader(path, info.getPath())) {
            Intent it = new Intent(this, SecondVideoPlayer.class);
            it.putExtra("videopath", info.getPath());
            it.putExtra("cid", cid);
            it.putExtra("caption", info.getCaption());
            it.putExtra("path", path);
            it.putExtra("profile", !info.getPath().isEmpty() ? CommonUtils.extractVideoId(info.getPath()) : "-1");
            startActivity(it);
            return true;
        }
        return false;

    }

    /**
     * Runs in two stages. A finished download is tried first, and if it plays the method returns
     * without consulting launching or check(). Otherwise, unless a launch is already running or
     * check() fails, the arguments are packed into a VideoInfo and handed to the cache page.
     */
    public void launchPlayer(String cid, String caption, String thumborignal, String duration,
            ArrayList<MediaRecord> videoItems, boolean premium, String tver, String trigger, int position, String videoType,
            String searchTerm, boolean downloaded) {
        AppConfig.lastSearchTerm = searchTerm;
        ObbenoApplication application = (ObbenoApplication) this.getApplication();
        EventTracker.getInstance().resetWatch();
        // need check whether its already cached==========
        VideoDatabase videoDB = new VideoDatabase(this);
        // A non-null record means a finished download exists for this cid.
        Keyword vinfo = videoDB.getFinishedVideoByCid(cid);
        boolean playSuccess = false;
        if (vinfo != null) {
            // already cached
            AppConfig.wifiActive = application.isWIFIActive();
            application.refreshNetType();
            this.trigger = trigger;
            // An empty trigger falls back to the application's default trigger type.
            if (this.trigger.isEmpty()) {
                this.trigger = application.videoTriggerType();
            }
            EventTracker.getInstance().videoClicked(EventTracker.PLAY_MODE, cid, this.trigger,-1, duration, "myvideos");
            playSuccess = playLocalVideo(new LocalVideoInfo(cid, caption, vinfo.getCategory()));
            // These two calls run whether or not playLocalVideo started playback.
            application.getDownloadManager().setDownloadFlag(cid, 1);
            application.fma.updateCount();
        }
        if (playSuccess) {
            return;
        }

        if (launching) {
            return;
        }
        if (check()) {

            launching = true;
            lockScreen(true);
            this.premium = premium;
            playing = true;
            // Sets the static VideoInfo.baseUrl before any VideoInfo is built.
            this.initPlayer();
            AdQueue.getInstance().initialize(false, this.getApplicationContext());
            VideoItemRegistry.getInstance().updateItems(cid, videoItems);
            videoInfo = new VideoInfo();
            videoInfo.getValues().put("cid", cid);
            videoInfo.getValues().put("caption", caption);
            videoInfo.getValues().put("duration", duration);
            videoInfo.getValues().put("thumbnail", thumborignal);
            videoInfo.getValues().put("tver", tver);
            videoInfo.getValues().put("type", videoType);
            // Stored as the strings "true" or "false", not as a boolean.
            if (downloaded) {
                videoInfo.getValues().put("allowdownload", "true");
            } else {
                videoInfo.getValues().put("allowdownload", "false");
            }
            AppConfig.wifiActive = application.isWIFIActive();
            application.refreshNetType();
            this.trigger = trigger;
            if (this.trigger.isEmpty()) {
                this.trigger = application.videoTriggerType();
            }
            Map<String, String> t = new HashMap<String, String>();
            t.put("cid", cid);
            FlurryReporter.logEvent("launch_player", t);
            startCachedPage();
            return;

        }

    }

    /**
     * Registers this activity as VideoCached's static navigator and waits for its result under
     * request code 0.
     */
    final void startCachedPage() {
        VideoCached.myVideosNavigator = this;
        Intent intent = new Intent(this, VideoCached.class);
        intent.putExtra("pause", "true");
        intent.putExtra("svi", videoInfo);
        intent.putExtra("premium", premium);
        intent.putExtra("trigger", trigger);
        startActivityForResult(intent, 0);
    }

    /**
     * Sets the cache root used for video info
     */
    protected void initPlayer() {
        VideoInfo.baseUrl = StoragePaths.getCacheRoot(getApplication());
    }

    /**
     * Runs before any streaming or training launch. It loads saved credentials from "/auth2" and
     * copies device and app details into EventTracker's static fields. It refuses with a toast
     * when the CPU check fails, or with the error dialog (which also clears launching) when no
     * storage type above 0 is found, and returns true only when both checks pass.
     */
    protected boolean check() {
        ObbenoApplication application = (ObbenoApplication) this.getApplication();
        Settings2 t = (Settings2) CommonUtils.loadObject(CommonUtils.getFilePath(this, "/auth2"));
        application.setAuth(t);
        EventTracker.getInstance().loadAppInfo(application);

        EventTracker.setCcode(application.getKeyValue("ccode", ""));
        EventTracker.setCarrier(application.getKeyValue("carrier", ""));
        EventTracker.setMake(application.getKeyValue("make", ""));
        EventTracker.setModel(application.getKeyValue("model", ""));
        EventTracker.setOs("android");
        EventTracker.setOsVersion(android.os.Build.VERSION.RELEASE);
        EventTracker.appVersion = CommonUtils.getVersionName(this.getApplicationContext());
        EventTracker.installId = CommonUtils.getUdid(this.getApplicationContext());
        EventTracker.appId = AppConfig.APP_SOURCE_NAME;
        EventTracker.userId = application.getKeyValue("uid", "");

        boolean cpuType = CommonUtils.isArmeabiCpu();
        if (!cpuType) {
            // If device not supports it, show Toast info
            CustomToast.makeCustomToast(getApplicationContext(), this.getApplicationContext().getString(R.string.no_support),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        int storageType = StoragePaths.chooseStorageType(this.getApplication());
        if (storageType <= 0) {
            showErrorDialog(getTipById(tipNoStorage));
            return false;
        }
        return true;

    }

    @Override
    public void goToMyVideos() {
        switchToMyVideos();
    }

    protected void switchToMyVideos() {

    }

    /**
     * Unknown ids give an empty string.
     */
    private String getTipById(int id) {
        String msg = "";
        switch (id) {
        case tipLoadingFailure:
            msg = this.getString(R.string.loading_page_failure);
            break;
        case tipNoStorage:
            // The "no space" text is used when external storage is mounted, and the "no SD card"
            // text otherwise.
            msg = StoragePaths.isExternalStorageMounted() ? this.getString(R.string.msg_no_space) :
                this.getString(R.string.msg_no_sdcard);
            break;
        case tipCustom:
            msg = this.errorTip;
            break;
        case tipLoading:
            msg = this.getString(R.string.loading);
            break;
        default:
            break;
        }
        return msg;
    }

    /**
     * In both the one- and two-string cases only the first string is shown. Null, empty or longer
     * arrays leave the previous text in place.
     */
    private void updateErrorTip(String... tip) {
        if (tip != null && tip.length > 0) {
            if (tip.length == 1) {
                ((TextView) errorView.findViewById(R.id.tvTip)).setText(tip[0]);
            } else if (tip.length == 2) {
                ((TextView) errorView.findViewById(R.id.tvTip)).setText(tip[0]);
            }
        }
    }

    /**
     * Closes any open tip popup, builds the error popup on first use and shows it centred if it is
     * not already showing. It always ends a pending launch by clearing launching and unlocking the
     * screen.
     */
    private void showErrorDialog(String... tip) {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            playing = false;
        }
        if (errorDialog == null) {
            errorDialog = initErrorDialog();
        }

        if (errorDialog != null && !errorDialog.isShowing()) {// Show the view
                                                              // again
            updateErrorTip(tip);
            // rootView is never assigned in this class, so the anchor view comes from a subclass.
            errorDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        if (tip != null && tip.length == 2) {
            delayHandler.postDelayed(dismissRunnable, 2000);
        }
        launching = false;
        lockScreen(false);
    }

    /**
     * The popup fills the window while its inner box is three quarters of the display width, e.g.
     * 540 px on a 720 px display. The final true makes the popup focusable so the key listener
     * receives keys.
     */
    private PopupWindow initErrorDialog() {

        errorView = this.getLayoutInflater().inflate(R.layout.error_dialog, null, false);
        errorView.setFocusable(true);
        errorView.setFocusableInTouchMode(true);

        // create a float view
        int display_width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout rel = (LinearLayout) errorView.findViewById(R.id.rl);
        rel.setLayoutParams(new LinearLayout.LayoutParams(display_width * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT));

        errorView.setOnKeyListener(new PlayerKeyListener(this));
        ImageButton ibOk = (ImageButton) errorView.findViewById(R.id.ibOk);
        ibOk.setOnClickListener(new PlayerDismissListener(this));
        return errorDialog = new PopupWindow(errorView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
    }

    protected void exitPlayerFrame() {

    }

    /**
     * Request 0 is the cache page: result 100 starts playback, 101 does nothing, and any other
     * code resumes downloads, runs the exit hook and clears launching. Request 2 resumes downloads
     * and clears launching without the exit hook, and request 3 forwards the result code to the
     * local player listener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 100) {
                // Result 100 expects an Intent with extras, and only a VideoInfo found under "svi"
                // replaces the current one.
                Bundle bundle = data.getExtras();
                Object s = bundle.get("svi");
                if (s != null && s instanceof VideoInfo) {
                    videoInfo = (VideoInfo) s;
                }
                playnow();

            } else if (resultCode != 101) {
                ObbenoApplication application = (ObbenoApplication) getApplication();

                application.getDownloadManager().resumeCurrent();
                this.exitPlayerFrame();
                AdQueue.getInstance().initialize(false, this.getApplicationContext());
                AdQueue.getInstance();
                AdQueue.isAvailable();
                AdQueue.getInstance().initialize(false, this.getApplicationContext());
                launching = false;
                lockScreen(false);
            }
        } else if (requestCode == 2)
        {
            ObbenoApplication application = (ObbenoApplication) getApplication();

            application.getDownloadManager().resumeCurrent();
            AdQueue.getInstance().initialize(false, this.getApplicationContext());
            launching = false;
            lockScreen(false);

        } else if (requestCode == 64206) {
            // This request code is forwarded unchanged to the Facebook active Session.
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 3) {
            if (localPlayerListener != null) {
                // Posting rather than calling directly runs the listener after this callback has
                // returned.
                resultHandler.post(new DelayedCallRunnable(this, resultCode));

            }

        }

    }

    public IndexListener getLocalPlayerListener() {
        return localPlayerListener;
    }

    public void setLocalPlayerListener(IndexListener localPlayerListener) {
        this.localPlayerListener = localPlayerListener;
    }

    public Handler resultHandler = new Handler();

    /**
     * Clears launching before opening the player. It also sets the static listeners so
     * NexPlayerSample and RecommendationActivity can call back into this instance.
     */
    protected void playnow() {
        launching = false;
        NexPlayerSample.listener = this;
        RecommendationActivity.switchListener = this;
        Intent intent = new Intent(this, NexPlayerSample.class);
        intent.putExtra("svi", videoInfo);
        intent.putExtra("premium", premium);
        intent.putExtra("trigger", trigger);
        startActivity(intent);
    }

    // if exit
    @Override
    public void quitPlayer() {
        // Follows the same steps as the non-play branch of onActivityResult. It then drops the
        // static listener so NexPlayerSample no longer points at this activity.
        AdQueue.getInstance().initialize(false, this.getApplicationContext());
        ObbenoApplication application = (ObbenoApplication) getApplication();
        application.getDownloadManager().resumeCurrent();
        exitPlayerFrame();
        launching = false;
        lockScreen(false);
        NexPlayerSample.listener = null;

    }

}
