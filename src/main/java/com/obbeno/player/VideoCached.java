/*
 * Shows a preroll ad on a full-screen landscape screen, then hands off to the full video player.
 * onResume starts a one-time URL poll; requestDone stores the ad URL and posts its start to the
 * main handler, and once the surface exists startplay plays the cached ad file while a timer task
 * counts down. launchPlayer opens the player only after the 500 ms delay posted by refreshView has
 * run and no ad is on screen, then ends this screen. Completion, error and the return from an ad
 * link all lead into launchPlayer, while back cancels it. The screen also offers to download the
 * video through a quality dialog and shows tip and error popups over the video container.
 */
package com.obbeno.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.lanlaza.app.apis.NexPlayerSample;
import com.lanlaza.app.apis.RecommendationActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.BaseActivity;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.fragment.CustomDownloadDialog;
import com.obbeno.fragment.CustomToast;
import com.obbeno.fragment.HelpActivity2;
import com.obbeno.fragment.PlayerFrame;
import com.obbeno.network.VideoInfoClient;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;
import com.obbeno.vast.AdRequestListener;
import com.obbeno.vast.VastManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoCached extends BaseActivity implements
MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener, AdRequestListener{
	private static final int PLAYER_STATE_IDLE = 1;
	private static final int PLAYER_STATE_PLAYING = 2;
	private static final int PLAYER_STATE_DONE = 3;
	private Timer progressTimer;
	/**
	 * Static and shared across instances; switchToMyVideos calls it without a null check, so it
	 * must be set before that runs.
	 */
	public static MyVideosNavigator myVideosNavigator;
	/**
	 * Set in onCreate from the video's allowdownload value: a missing value or "true" in any case
	 * allows downloads, and anything else forbids them.
	 */
	private boolean allowDownload=true;
	/**
	 * Ad media URL from requestDone; startplay maps it to a cached file path, so it must be set
	 * before the surface is created.
	 */
	private String requestUrl=null;
	private Intent intent = null;
	/**
	 * Set by a back press; once true, launchPlayer never opens the player.
	 */
	private boolean finished = false;
	private boolean showPlayerOnResult = true;
	/**
	 * True while the ad plays or the ad link page is open; launchPlayer waits until it is false.
	 */
	boolean adPlaying = false;
	/**
	 * Set only by PlaybackStarter after the splash delay; launchPlayer also needs it true.
	 */
	private boolean adTimedOut = false;
	VideoInfo videoInfo = null;
	private String imageUrl = null;
	String clickUrl = null;
	ImageView adCover = null;
	private TextView captionView = null;
	private ProgressBar bufferingBar = null;
	private JProgressBar bufferingProgress = null;
	private Handler handler = null;
	private Intent resultIntent = null;
	private PlaybackStarter playbackStarter = null;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	TextView adTimerText = null;
	/**
	 * Set when the surface is torn down mid-ad or an ad link opens in-app, so a recreated surface
	 * does not restart the ad.
	 */
	private boolean playbackInterrupted = false;
	/**
	 * Once the click-through opens, a recreated surface keeps the screen open instead of finishing
	 * with result 100.
	 */
	private boolean clickedAd = false;
	boolean premium = false;
	private boolean paused = false;
	/**
	 * Makes sendGetUrl run once per instance, although onResume fires after every pause.
	 */
	private boolean urlRequested = false;
	private String pauseExtra;
	SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	SurfaceView videoSurface;
	private String lastSource;
	ObbenoApplication app;

	PopupWindow tipDialog;
	PopupWindow errorDialog;
	View tipDialogView;
	View errorDialogView;
	TextView progressText;
	PopupWindow downloadDialog;
	public DisplayImageOptions imageOptions;
	protected View videoContainer;
	final Handler uiHandler = new VideoCachedHandler(this);;
	private final int TIP_FAILURE = 1;
	private final int TIP_NO_STORAGE = 2;
	private final int TIP_CUSTOM = 3;
	private final int TIP_LOADING = 10;
	String customTip = "";
	/**
	 * Starts the ad once it is prepared. The label shows whole seconds, so 15500 ms gives
	 * "ad:15s", and progressTask ticks once per second from now.
	 */
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		private int count = 0;
		public PreparedListener(int count){
		}
		@Override
		public final void onPrepared(final MediaPlayer mp) {
			int min = mediaPlayer.getDuration()/1000;

			adTimerText.setText("ad:" + min + "s");
			progressTimer = new Timer(true);
			// A TimerTask can be scheduled only once, and onStop cancels and nulls it; scheduling
			// then throws, the countdown label is hidden, and the ad still plays.
			try {
				progressTimer.schedule(progressTask, 0,  1000);
			} catch (Exception e){
				adTimerText.setVisibility(View.GONE);
			}

			mediaPlayer.start();
			// adPlaying is set only after start, and it blocks launchPlayer until completion or
			// error clears it.
			adPlaying = true;
			VastManager.getInstance().prefetchMediaFiles("impression");
		}
	}

	TimerTask progressTask = new TickTimerTask(this);

	public VideoCached() {
	}
	/**
	 * Drives ad playback from the surface lifecycle, because playback cannot begin before the
	 * display surface exists.
	 */
	final class SurfaceCallback implements SurfaceHolder.Callback{
		@Override
		public final void surfaceChanged(SurfaceHolder arg0, int arg1,
				int arg2, int arg3) {

		}

		@Override
		public final void surfaceCreated(SurfaceHolder arg0) {
			if (!playbackInterrupted){
				startplay();
			} else {
				// Unless the user left through the ad link, returns result 100 with zero size,
				// rate and profile plus the video info, and closes.
				if (!clickedAd){
					setResult(100, resultIntent);
					watchRecording(videoInfo.getValue("cid"));
					resultIntent.putExtra("videoSize", 0);
					resultIntent.putExtra("rate",  0);
					resultIntent.putExtra("profile",  0);
					resultIntent.putExtra("svi", videoInfo);
					finish();
				}
			}
		}

		@Override
		public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
			// Only a playing player is stopped and released here; one that is not playing is left
			// for onStop.
			if(mediaPlayer != null){ 
				if (mediaPlayer.isPlaying()) {
					playbackInterrupted = true;
					mediaPlayer.stop();
					if (mediaPlayer != null){
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
			if (progressTimer != null){
				progressTimer.cancel();
				progressTimer = null;
			}
		}

	}
	private int retryCount = 0;
	private int maxRetryCount = AppConfig.LIVE_TRANSCODING_MAX_RETRY;

	int defaultTimeout = AppConfig.LIVE_TRANSCODING_RETRY_INTERVAL;
	private int defaultRetryDelay = AppConfig.LIVE_TRANSCODING_THRESHOLD;

	boolean adRequestPending = false;

	/**
	 * playnow reads index 1 as the click URL and index 2 as the image URL, so a non-null array
	 * needs at least three entries.
	 */
	String[] adUrls = null;
	private String trigger = "";

	private void launchPlayer(){
		// All five gates must pass: not finishing, not backed out, player wanted, no ad on screen,
		// and the splash delay done. After finish() the first gate fails, so the player opens at
		// most once.
		if (!isFinishing() && !finished && showPlayerOnResult && !adPlaying && adTimedOut){
			RecommendationActivity.switchListener = PlayerFrame.currentListener;
			NexPlayerSample.listener = (PlayerQuitCallback) PlayerFrame.currentListener;
			watchRecording(videoInfo.getValue("cid"));
			Intent inet = new Intent(this, NexPlayerSample.class);
			inet.putExtra("svi",  videoInfo);
			inet.putExtra("premium", premium);
			inet.putExtra("trigger", trigger);
			this.startActivity(inet);
			// 101 tells PlayerFrame that the player took over, so it keeps the player session.
			setResult(101);
			finish();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", videoInfo.getValue("cid"));
		FlurryReporter.logEvent("cancel_cached_1st_chunk", params);
		// Removes the pending delayed start so the player cannot open after the user backs out.
		if (playbackStarter != null){
			handler.removeCallbacks(playbackStarter);
			playbackStarter = null;
		}
		// Result 102 signals a cancel; the finished flag also blocks any launchPlayer call still
		// queued.
		if (!isFinishing()){
			finished = true;
			this.setResult(102);
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		ImageLoader.getInstance().resume();
		ObbenoApplication.aliveType = 1;
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop(){
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Both the task and the timer are dropped, so a later prepare cannot restart the
		// countdown.
		if (progressTimer != null){
			progressTask.cancel();
			progressTimer.cancel();
			progressTimer = null;
			progressTask = null;
		}
		// Releases the player even when it is not playing, so its resources are freed on every
		// stop.
		if(mediaPlayer != null){
			if (mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Records that a pause happened, so onResume restarts the tracker timer only after a real
		// pause and not on first launch.
		paused  = true;
		EventTracker.getInstance().stopProgressTimer();
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(paused){
			EventTracker.getInstance().startProgressTimer();
		}
		if (!urlRequested){
			sendGetUrl();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedState){
		super.onSaveInstanceState(savedState);
		savedState.putString("image", imageUrl);
		savedState.putString("url", clickUrl);
		savedState.putBoolean("premium", premium);
		savedState.putSerializable("svi", videoInfo);
		savedState.putString("trigger", trigger);
		savedState.putBoolean("allowdownload", allowDownload);
	}

	public void onResotoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState); 
		restoreResource(savedInstanceState);
	}

	/**
	 * Used by onCreate on recreation; it assigns every field it reads even when a key is absent,
	 * so a missing key gives null or false.
	 */
	protected void restoreResource(Bundle savedInstanceState) {
		imageUrl = savedInstanceState.getString("image");
		clickUrl = savedInstanceState.getString("url");
		this.videoInfo = (VideoInfo) savedInstanceState.getSerializable("svi");
		pauseExtra = savedInstanceState.getString("pause");
		premium = savedInstanceState.getBoolean("premium");
		trigger = savedInstanceState.getString("trigger");
		allowDownload = savedInstanceState.getBoolean("allowdownload");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.handler = new Handler();
		this.resultIntent = new Intent();
		this.playbackStarter = new PlaybackStarter();
		this.imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).build();
		app = (ObbenoApplication) getApplication();
		//set activity full screen and horizontal layout
		requestWindowFeature(Window.FEATURE_NO_TITLE  
				);  
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Content is set only after the no-title feature and full-screen flags, because Android
		// rejects window features requested after setContentView.
		setContentView(R.layout.video_cached);
		if (savedInstanceState == null){
			// load intent information
			this.intent = this.getIntent();
			this.videoInfo = (VideoInfo) intent.getSerializableExtra("svi");
			this.premium = intent.getBooleanExtra("premium", false);
			this.pauseExtra = intent.getStringExtra("pause");
			trigger = intent.getStringExtra("trigger");

			// For example, null or "TRUE" allows downloads, and "false" or "no" forbids them.
			String value = videoInfo.getValue("allowdownload");
			if (value != null
					&& ! value.equalsIgnoreCase("true")){
				allowDownload = false;
			} else {
				allowDownload = true;
			}

		} else {
			restoreResource(savedInstanceState);
		}
		// Any non-null pause extra, whatever its value, pauses the download manager's current
		// download.
		if (pauseExtra != null){
			((ObbenoApplication) getApplication()).getDownloadManager().pauseCurrent();
		}
		FlurryReporter.logEvent("play_splash_ad", null);
		adCover = (ImageView) findViewById(R.id.adcover_adcontainer);
		adCover.setVisibility(View.VISIBLE);
		adCover.setOnClickListener(new PrerollClickListener(this));
		bufferingBar = (ProgressBar) findViewById(R.id.bufferingProgressBar_adcontainer);
		bufferingBar.setProgress(0);
		bufferingProgress = (JProgressBar) findViewById(R.id.bufferingProgressBar);
		captionView = (TextView) findViewById(R.id.caption_adcontainer);
		captionView.setText(this.videoInfo.getValue("caption"));

		bufferingProgress.setProgress(0);
		bufferingProgress.setVisibility(View.INVISIBLE);
		FlurryAgent.onPageView();

		ImageView download = (ImageView)findViewById(R.id.ivDownload);
		AdQueue.getInstance();
		AdQueue.isAvailable();
		if (!allowDownload){
			download.setVisibility(View.GONE);
		} else {
			download.setVisibility(View.VISIBLE);
			download.setOnClickListener(new DownloadClickListener(this));
		}
		videoContainer = findViewById(R.id.flvideocached);
	}

	/**
	 * Handles a tap on the ad video: it fires click tracking, then does nothing more when the ad
	 * has no click-through URL.
	 */
	public void videoClicked(View v){
		VastManager.getInstance().prefetchMediaFiles("VideoClicks_ClickTracking");
		String url = VastManager.getInstance().getClickThroughUrl();
		if (url == null || url.length() == 0){
			return;
		}
		clickedAd = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", url);
		FlurryReporter.logEvent("advast_clicked", params);
		// Store links open in an external app without blocking the player. Other links open in-app
		// with request code 1, and adPlaying stays true until onActivityResult.
		if (url.startsWith("http://play.google.com/")){
			Intent inet = new Intent();
			inet.setAction(Intent.ACTION_VIEW);
			inet.setData(Uri.parse(url));
			startActivity(inet);
		} else {
			Intent inet = new Intent(this, HelpActivity2.class);
			inet.putExtra("url", url);
			adPlaying = true;
			startActivityForResult(inet, 1);
			// Marks the ad as interrupted so the surface recreated on return does not replay it.
			playbackInterrupted = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any returning screen ends the ad state, which lets launchPlayer proceed if the splash
		// delay has also run.
		adPlaying = false;
		if (requestCode == 0){
			if (showPlayerOnResult){
				launchPlayer();
			}

		} else if (requestCode == 1){
			if (showPlayerOnResult){
				launchPlayer();
			} else {
				adTimerText.setVisibility(View.GONE);
				findViewById(R.id.player).setVisibility(View.GONE);
				adCover = (ImageView) findViewById(R.id.adcover_adcontainer);
				adCover.setVisibility(View.VISIBLE);
				if (imageUrl != null && imageUrl.startsWith("http://")){
					imageLoader.displayImage(imageUrl, adCover, imageOptions, new AdImageLoadListener(this) );
				}
				adCover.setOnClickListener(new PrerollLinkClickListener(this));
			}
		}
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reports the complete event, then tries to hand off; if the splash delay has not run yet,
		// PlaybackStarter opens the player later.
		adPlaying = false;
		VastManager.getInstance().prefetchMediaFiles("TrackingEvents_complete");
		if (showPlayerOnResult){
			launchPlayer();
		} else {
			adTimerText.setVisibility(View.GONE);
			findViewById(R.id.player).setVisibility(View.GONE);
			adCover = (ImageView) findViewById(R.id.adcover_adcontainer);
			adCover.setVisibility(View.VISIBLE);
			if (imageUrl != null && imageUrl.startsWith("http://")){
				imageLoader.displayImage(imageUrl, adCover, imageOptions, new AdImageLoadListenerAlt(this));
			}
			adCover.setOnClickListener(new PrerollUrlClickListener(this));
		}
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		// Returning false makes MediaPlayer call onCompletion as well; the isFinishing gate in
		// launchPlayer stops the second call from opening the player again.
		adPlaying = false;
		launchPlayer();
		return false;
	}
	/**
	 * Builds a fresh player for the cached ad file and prepares it asynchronously, and
	 * PreparedListener starts it. Any failure is only printed, which leaves adPlaying false so
	 * PlaybackStarter can still open the player.
	 */
	private void startplay() {


		try {
			this.mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setDataSource(VastManager.getInstance().getCachedFilePath(requestUrl));
			mediaPlayer.setDisplay(videoSurface.getHolder());
			mediaPlayer.prepareAsync();
			PreparedListener pl = new PreparedListener(0);
			mediaPlayer.setOnPreparedListener(pl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the error popup centred over the video container after dismissing any tip popup. It
	 * does nothing while finishing and swallows display errors.
	 */
	final void showErrorDialog(String... msgs) {
		if (isFinishing()) {
			return;
		}
		try{
			if (tipDialog != null && tipDialog.isShowing()) {
				tipDialog.dismiss();
				this.tipShowing = false;
			}
			if (errorDialog == null){
				errorDialog = initErrorDialog();
			}
			// Skips the update and the display when the popup is already shown, so a second error
			// keeps the first message.
			if (errorDialog != null && !errorDialog.isShowing()) {
				updateErrorTip(msgs);
				if (videoContainer != null) {
					errorDialog.showAtLocation(videoContainer, Gravity.CENTER, 0,
							0);
				}
			}
		} catch (Exception e){

		}
	}

	/**
	 * Inflates the full-screen error popup with its panel at three quarters of the display width,
	 * so 1280 px gives 960 px.
	 */
	private PopupWindow initErrorDialog(){
		errorDialogView = getLayoutInflater().inflate(R.layout.error_dialog,
				null, false);
		errorDialogView.setFocusable(true);
		errorDialogView.setFocusableInTouchMode(true);
		int ww = this.getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout rl = (LinearLayout) errorDialogView.findViewById(R.id.rl);
		rl.setLayoutParams(new LinearLayout.LayoutParams(ww * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		errorDialogView.setOnKeyListener(new ExitOnBackKeyListener(this));
		ImageButton ibOk = (ImageButton) errorDialogView
				.findViewById(R.id.ibOk);
		ibOk.setOnClickListener(new DismissAndCloseListener(this));
		// Focusable, so the back key reaches the view's key listener.
		errorDialog = new PopupWindow(errorDialogView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		return errorDialog;

	}

	/**
	 * Null or empty input leaves the previous text. With one or two messages only the first is
	 * shown, and three or more change nothing.
	 */
	private void updateErrorTip(String... msgs) {
		if (msgs == null || msgs.length <= 0)
			return;
		if (msgs.length == 1) { // one message
			TextView tip = (TextView) errorDialogView
					.findViewById(R.id.tvTip);
			tip.setText(msgs[0]);
		} else if (msgs.length == 2) { // two message
			TextView tip = (TextView) errorDialogView
					.findViewById(R.id.tvTip);
			tip.setText(msgs[0]);
		}
	}

	/**
	 * Maps a tip code to text; unknown codes give an empty string, and TIP_CUSTOM returns whatever
	 * customTip holds.
	 */
	final String getTipById(int id){
		String tip = "";
		switch(id) {
		case TIP_LOADING:
			tip = getString(R.string.loading);
			break;
		case TIP_NO_STORAGE:
			if (StoragePaths.isExternalStorageMounted()) {
				tip = getString(R.string.msg_no_space);
			} else {
				tip = getString(R.string.msg_no_sdcard);
			}
			break;
		case TIP_CUSTOM:
			tip = customTip;
			break;
		case TIP_FAILURE:
			tip = getString(R.string.loading_page_failure);
			break;

		}
		return tip;
	}
	protected void reset(){
		retryCount = 0;
	}

	/**
	 * Clears the pending-ad flag and the retry count before starting a new poller thread, so ad
	 * requests and retries begin fresh.
	 */
	private void sendGetUrl(){
		urlRequested = true;
		checkVideoEsInfo(videoInfo);
		adRequestPending = false;
		reset();
		new VideoInfoPoller(this).start();
	}
	/**
	 * Post-increment compare: with maxRetryCount 3, calls at counts 0 to 3 return true and the
	 * fifth call returns false.
	 */
	protected boolean doRetry() {
		if(retryCount++>maxRetryCount){
			return false;
		}
		return true;
	}
	private final int STATUS_SIX = 6;
	private final int STATUS_ONE = 1;
	private final int STATUS_TWO = 2;
	private final int STATUS_ZERO = 0;
	private final int STATUS_FOUR = 4;
	private final int STATUS_FIVE = 5;
	private final int STATUS_SEVEN = 7;
	private final int STATUS_EIGHT = 8;
	/**
	 * Skips while an ad request is pending; otherwise a DownloadStarter thread does the request.
	 */
	final void sendGetAd(){
		if (adRequestPending) {
			return;
		}
		new DownloadStarter(this).start();
	}
	public boolean tipShowing = false;

	protected void playnow(boolean flag, long count, int videoSize,
			int profile) {

		AdQueue.getInstance();
		AdQueue.isAvailable();
		EventTracker.getInstance().videoClicked(EventTracker.STREAM_MODE,
				videoInfo.getValue("cid"), trigger, profile,
				videoInfo.getValues().get("tur"), AppConfig.lastSearchTerm);
		// Deletes the cache folder's contents before reuse; mkdirs recreates the folder if the
		// delete removed it too.
		File folder = new File(StoragePaths.getCacheSubdir(getApplication(), ""));
		CommonUtils.deleteRecursively(folder);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		launchYTThread(videoInfo.getValue("cid"));
		// Non-empty entries override the current URLs; empty or null ones keep earlier values,
		// such as restored state.
		if (adUrls != null){
			if (adUrls[2] != null && adUrls[2].length() > 0){
				imageUrl = adUrls[2];
			}
			if (adUrls[1] != null && adUrls[1].length() > 0){
				clickUrl = adUrls[1];
			}
		}
		refreshView();
	}
	/**
	 * An empty id sends no request; videoId must be non-null.
	 */
	protected void launchYTThread(final String videoId) {
		if (!videoId.equals("")) {
			VideoInfoClient.getInstance().requestVideoInfo(videoId);
		}

	}
	private void refreshView(){
		// PlaybackStarter runs 500 ms later on this handler and sets adTimedOut; from then on
		// launchPlayer proceeds as soon as no ad plays.
		handler.postDelayed(playbackStarter, 500);
		try{
			if (imageUrl != null && imageUrl.startsWith("http://")){
				imageLoader.displayImage(imageUrl, adCover, imageOptions,
						new BitmapLoadListener(this));
			}
		} catch (Exception e){

		}
	}
	/**
	 * Builds the tip popup once and returns the cached one later, so mode matters only on the
	 * first call. Mode 1 gives a single-button panel at 3/4 width; any other mode gives a
	 * two-button panel at 5/6 width (1280 px gives 1066 px).
	 */
	private PopupWindow initTipDialog(int mode){

		if (tipDialog != null) {
			return tipDialog;
		}
		if (mode == 1) {
			tipDialogView = getLayoutInflater().inflate(R.layout.tip_dialog,
					null, false);
			tipDialogView.setFocusable(true);
			tipDialogView.setFocusableInTouchMode(true);
			int ww = this.getWindowManager().getDefaultDisplay().getWidth();
			LinearLayout rl = (LinearLayout) tipDialogView
					.findViewById(R.id.rl);
			rl.setLayoutParams(new LinearLayout.LayoutParams(ww * 3 / 4,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tipDialogView.setOnKeyListener(new DismissOnBackListener(this));
		} else {
			tipDialogView = getLayoutInflater().inflate(
					R.layout.tip_dialog_two_button, null, false);
			tipDialogView.setFocusable(true);
			tipDialogView.setFocusableInTouchMode(true);
			int ww = this.getWindowManager().getDefaultDisplay().getWidth();
			LinearLayout rl = (LinearLayout) tipDialogView
					.findViewById(R.id.rl);
			rl.setBackgroundResource(R.drawable.rounded_rectangle);
			rl.setLayoutParams(new LinearLayout.LayoutParams(ww * 5 / 6,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			progressText = (TextView) tipDialogView
					.findViewById(R.id.tvProgerss);
			tipDialogView.setOnKeyListener(new ExitOnBackListener(this));
			ImageButton bb = (ImageButton) tipDialogView
					.findViewById(R.id.ibDownload);
			if (!allowDownload){
				bb.setVisibility(View.GONE);
			}
			bb.setOnClickListener(new DownloadClickListener2(this));

		}
		tipDialog = new PopupWindow(tipDialogView,
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		return tipDialog;
	}
	/**
	 * Shows the popup only while not finishing, not already shown and with a container to anchor
	 * to; errors are swallowed.
	 */
	protected void showTipDialog(int mode) {
		if (isFinishing()) {
			return;
		}
		try{
			tipDialog = initTipDialog(mode);
			if (tipDialog != null && !tipDialog.isShowing() && videoContainer != null){
				tipDialog.showAtLocation(videoContainer, Gravity.CENTER, 0, 0);
			}
		} catch (Exception e){

		}
	}
	final void hideTipDialog(){
		if (tipDialog != null) {
			tipDialog.dismiss();
			this.tipShowing = false;
		}
	}

	/**
	 * Queues the download, then shows the popup offering to go to My Videos; videoContainer must
	 * already exist.
	 */
	protected void downloadQueue(DownloadInfo di){
		app.getDownloadManager().startDownload(di);
		downloadDialog = initDialog();
		downloadDialog.showAtLocation(videoContainer, Gravity.CENTER, 0, 0);
	}
	private final int MODE_ONE = 1;
	private final int MODE_TWO = 2;
	/**
	 * Reset to false before each quality dialog, then toggled by the dialog's checkbox listener.
	 */
	boolean downloadCancelled = false;
	final void downloadVideo(){
		try {
			if (!allowDownload) {

				String tip = getString(R.string.copyright); 
				CustomToast.makeCustomToast(this.getApplication(), tip, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StoragePaths.hasEnoughExternalSpace(this.getApplication())) {
				String tip;
				if (StoragePaths.isExternalStorageMounted()) {
					tip = getString(R.string.msg_no_space);
				} else {
					tip = getString(R.string.msg_no_sdcard);
				}
				CustomToast.makeCustomToast(
						this.getApplication(), tip, Toast.LENGTH_SHORT).show();
			} else {
				// 1. check the queue to see if the video has been downloaded already
				boolean downloaded = app.getDownloadManager().contains(videoInfo.getValue("cid"));
				if (downloaded) {
					CustomToast.makeCustomToast(this, getString(R.string.download_video_failed), Toast.LENGTH_SHORT).show();
				} else {
					DownloadInfo info = new DownloadInfo();
					info.setCid(videoInfo.getValue("cid"));
					info.setCaption(videoInfo.getValue("caption"));
					info.setDuration(videoInfo.getValue("duration"));
					info.setSource(videoInfo.getValue("type"));
					info.setTver(videoInfo.getValue("tver"));				
					if(app.defaultQuality()){
						int flag = app.downloadQuality();

						info.setFlag(flag);
						downloadQueue(info);
					} else {
						this.downloadCancelled = false;
						CustomDownloadDialog.CustomDownloadDialogBuilder dialog = new CustomDownloadDialog.CustomDownloadDialogBuilder(
								this);
						dialog.setTitle(R.string.download_title);
						dialog.clearMessage(null)
						.setPositiveButton("High", new AlwaysDownloadListener(this, info))
						.setNegativeButton("Medium", new WifiDownloadListener(this, info))
						.setLowCostButton("Low", new NeverDownloadListener(this, info))
						.setCheckboxListener(new DialogClickListener(this));
						CustomDownloadDialog cc = dialog.create();
						cc.show();
					}
				}
			}
		} catch (Exception e){

		}
	}
	/**
	 * Stores the ad URL for startplay, then posts the start to the handler made in onCreate, so it
	 * runs on the main thread.
	 */
	@Override
	public void requestDone(boolean success, String url) {
		this.requestUrl = url;
		handler.post(new VastAdStarter(this, success, url));
	}

	final void sendGetBannerAd() {
		if (adRequestPending) {
			return;
		}
		new InterstitialAdFetcher(this).start();
	}	
	/**
	 * Builds a new full-screen popup on each call, with its panel at 3/4 width; back, an outside
	 * touch and the OK text are handled by their listeners.
	 */
	private PopupWindow initDialog(){
		View downloadDialogView = getLayoutInflater().inflate(R.layout.go_myvideos_dialog,
				null, false);
		downloadDialogView.setFocusable(true);
		downloadDialogView.setFocusableInTouchMode(true);
		int ww = this.getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout rl = (LinearLayout) downloadDialogView.findViewById(R.id.rl);
		rl.setLayoutParams(new LinearLayout.LayoutParams(ww * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		downloadDialogView.setOnKeyListener(new DismissOnBackKeyListener(this));
		downloadDialogView.setOnTouchListener(new DismissOnTouchListener(this));
		TextView ibOk = (TextView) downloadDialogView.findViewById(R.id.ibOk);
		ibOk.setOnClickListener(new MyVideosClickListener(this));
		downloadDialog = new PopupWindow(downloadDialogView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		return downloadDialog;
	}
	/**
	 * Hides any tip, finishes this screen, then asks the shared navigator to show My Videos.
	 */
	final void switchToMyVideos(){
		hideTipDialog();
		finish();
		myVideosNavigator.goToMyVideos();
	}

	// Runs after the splash delay and opens the player once nothing blocks it.
	private final class PlaybackStarter implements Runnable {
		@Override
		public final void run() {
			// The flag is set first, so a player blocked now by a playing ad opens later from
			// onCompletion or onError.
			adTimedOut = true;
			launchPlayer();
		}
	}
}
