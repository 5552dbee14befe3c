/*
 * Runs the launch screen. It records how the app was opened (share link, notification extras or a
 * plain start), loads saved auth and stored key values into AppConfig and EventTracker, then
 * starts an auth request and a splash timer. requestDone is the gate: it redirects once ready is
 * set and launchStatus is 2 or 3, or once the network is down. redirect then walks a fixed chain
 * of checks, and the first one that fails shows a dialog instead of leaving. The upgrade path
 * downloads an APK on DownloadThread, reports progress through progressHandler and hands the file
 * to installApk on the UI thread.
 */
package com.obbeno.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.cache2.Settings2;
import com.obbeno.fragment.CustomDialog;
import com.obbeno.fragment.CustomProgressDialog;
import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Main extends BaseActivity implements SoundPool.OnLoadCompleteListener {

	/**
	 * Cleared in onStop. onLoadComplete plays through the pool it is passed, not through this
	 * field.
	 */
	SoundPool soundPool = null;
	/**
	 * The sample that onLoadComplete plays once any load finishes.
	 */
	int soundId;
	/**
	 * One of the conditions requestDone needs before it will redirect.
	 */
	boolean ready = false;
	protected View fullScreenView;
	/**
	 * A single client used for the auth request. onStop cancels its requests for this context, so
	 * the request does not outlive the visible screen.
	 */
	AsyncHttpClient requestManager = new AsyncHttpClient();
	ObbenoApplication app;

	private ImageView splashImage;

	/**
	 * Set once redirect gets past the nonce check. It is what sendEvent returns.
	 */
	private boolean redirected = false;
	/**
	 * Lets the low-space dialog appear only once. A later redirect skips the space check and
	 * launches even if space is still short.
	 */
	private boolean spaceWarningShown = false;

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		// Passing true lets requests already in flight be interrupted, not just queued ones.
		requestManager.cancelRequests(getApplicationContext(), true);

		FlurryAgent.onEndSession(this);

		soundPool = null;
		// An upgrade download in progress means the upgrade dialog may still be registered, so it
		// is dismissed as the screen stops.
		if (downloadThread != null && downloadThread.isRunning()) {
			dismissDialog(DIALOG_VERSION_UPGRADE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((ObbenoApplication) getApplication())
				.getTracker(ObbenoApplication.TrackerType.APP_TRACKER);
		requestManager.setUserAgent(AppConfig.loadUserAgent());
		FlurryAgent.b();
		setContentView(R.layout.splash);
		fullScreenView = findViewById(R.id.fscreen);
		splashImage = (ImageView) findViewById(R.id.ivv);

		app = (ObbenoApplication) getApplication();
		Intent intent = getIntent();
		String trigger = "default";
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null && uri.toString().startsWith(AppConfig.getShareBase())) {
				app.launchedBySharing = true;
				app.shortLink = uri.toString();
				trigger = "share";
			} else if (uri != null
					&& uri.toString().startsWith("videoapp://ncapp")) {
				app.launchedBySharing = true;
				app.shortLink = uri.toString();
				trigger = "share";
			} else {
				// Any extras at all count as a notification launch. They are kept so redirect can
				// forward them to the next screen.
				notificationExtras = getIntent().getExtras();
				if (notificationExtras != null) {
					trigger = "notif";
					app.launchedByNoti = true;
					String playListId = notificationExtras.getString("playlist");
					String clipId = notificationExtras.getString("clip");
					app.clipID = clipId;
					app.playlistID = playListId;

					Map<String, String> map = new HashMap<String, String>();
					if (app.clipID != null) {
						map.put("cid", app.clipID);
					}
					if (app.playlistID != null) {
						map.put("playlistID", app.playlistID);
					}
					FlurryReporter.logEvent("launchedFromNotifiction", map);
				}
			}
		}
		// Loads the saved auth from the auth2 file. isNeedRegisiter reloads the same file at
		// redirect time, so a null here is checked again then.
		String path = CommonUtils.getFilePath(Main.this, "/auth2");
		app.setAuth((Settings2) CommonUtils.loadObject(path));
		String imageUrl = app.getKeyValue("splashimage", "");

		if (imageUrl != null && imageUrl.startsWith("http://")) {
			if (app.accessBackground()) {
				ImageLoader.getInstance().displayImage(imageUrl, this.splashImage, null, null);
			} else {
				this.splashImage.setImageResource(R.drawable.obbeno_splash);
			}

		} else {
			this.splashImage.setImageResource(R.drawable.obbeno_splash);
		}

		// The screen size is stored on the application. redirect later reports it and sizes the
		// profile grid from the height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		app.setHeightPixels(dm.heightPixels);
		app.setWidthPixels(dm.widthPixels);
		app.setDensity(dm.density);
		app.setDensityDpi(dm.densityDpi);

		AppConfig.updateThumbnailSizes();

		// Sound loading runs off the UI thread so the splash is not held up.
		new Thread(new SoundPoolLoader(this)).start();

		// Each tunable below goes through Integer.valueOf, so a stored non-numeric value throws
		// NumberFormatException out of onCreate. Only the splash timeout further down is guarded
		// against that.
		thumbnailRefreshThreshold = Integer.valueOf(app.getKeyValue(
				"thumbnail.refresh.threshold", "1"));

		AppConfig.DOWNLOAD_RETRY_INTERVAL = Integer.valueOf(app.getKeyValue(
				"download.retry.interval", "2"));
		AppConfig.DOWNLOAD_RETRY_COUNT = Integer.valueOf(app.getKeyValue(
				"download.retry.count", "200"));
		AppConfig.LIVE_TRANSCODING_THRESHOLD = Integer.valueOf(app.getKeyValue(
				"livetranscoding.threshold", "2"));
		AppConfig.LIVE_TRANSCODING_MAX_RETRY_BACKGROUND = Integer.valueOf(app.getKeyValue(
				"livetranscoding.max.retry.background", "100"));
		AppConfig.LIVE_TRANSCODING_RETRY_INTERVAL_BACKGROUND = Integer.valueOf(app.getKeyValue(
				"livetranscoding.retry.interval.background", "2"));
		AppConfig.LIVE_TRANSCODING_MAX_RETRY = Integer.valueOf(app.getKeyValue(
				"livetranscoding.max.retry", "5"));
		AppConfig.LIVE_TRANSCODING_RETRY_INTERVAL = Integer.valueOf(app.getKeyValue(
				"livetranscoding.retry.interval", "2"));

		AppConfig.LOG_UPLOAD_INTERVAL = Integer.valueOf(app.getKeyValue(
				"log.upload.interval", "180"));

		AppConfig.HEARTBEAT_INTERVAL = Integer.valueOf(app.getKeyValue("extra1",
				"300"));

		AppConfig.PROGRESS_INTERVAL = Integer.valueOf(app
				.getKeyValue("extra2", "300"));

		// Boolean.valueOf gives true only for "true", ignoring case. Any other text, including the
		// empty string, gives false.
		AppConfig.testMode = Boolean
				.valueOf(app.getKeyValue("allow.adult", "false"));

		// push uid and brand model click to analytics
		EventTracker.setCcode(app.getKeyValue("ccode", ""));
		EventTracker.setCarrier(app.getKeyValue("carrier", ""));
		EventTracker.setMake(app.getKeyValue("make", ""));
		EventTracker.setModel(app.getKeyValue("model", ""));
		EventTracker.setOs("android");
		EventTracker.setOsVersion(Build.VERSION.RELEASE);
		EventTracker.appVersion = CommonUtils
				.getVersionName(getApplicationContext());
		EventTracker.installId = CommonUtils.getUdid(getApplicationContext());
		EventTracker.appId = AppConfig.APP_SOURCE_NAME;
		EventTracker.userId = app.getKeyValue("uid", "");
		AppConfig.apiVersion = app.getKeyValue("enable.feedback", "1");
		EventTracker.getInstance().trigger = trigger;
		StoragePaths storageUtils = new StoragePaths();
		storageUtils.startDatabaseSync(getApplicationContext());

		if (!EventTracker.userId.isEmpty()) {
			FlurryAgent.c(EventTracker.userId);
		}

		FlurryAgent.a(EventTracker.appVersion);
		AppConfig.GCM_PROJECT_ID = app.getKeyValue("profiles.j2me", "794718264");
		EventTracker.getInstance().startup();

		// Marks the launch with "0". redirect marks "1" once it passes the nonce check.
		app.unexpectedlyQuit("0");

		// A running upgrade download skips both the auth request and the splash timer.
		if (downloadThread == null || !downloadThread.isRunning()) {
			// Offline, a session starts at once, and the !isNetActive branch in requestDone lets
			// the redirect go ahead without a server reply.
			if (app.isNetActive()) {
				getAuthData();
			} else {
				EventTracker.getInstance().startSession();
				FlurryReporter.logEvent("launchedWithoutNetwork", null);
			}

			button = (Button) findViewById(R.id.button);
			// An alpha of 1 to 1 changes nothing on screen. The animation is only a timer whose
			// end fires AnimationEndListener.
			AlphaAnimation alp = new AlphaAnimation(1, 1);
			String splashTimeoutStr = app.getKeyValue("splashtimeout", "5");
			int splashTimeoutSeconds = 0;
			try {
				splashTimeoutSeconds = Integer.valueOf(splashTimeoutStr);
			} catch (Exception e) {
				// ignore
			}
			// For example, splashtimeout "5" gives 5000 ms. A non-numeric value leaves 0, so the
			// timer ends at once.
			alp.setDuration(splashTimeoutSeconds * 1000);
			fullScreenView.startAnimation(alp);
			alp.setAnimationListener(new AnimationEndListener(this));
		}
	}

	private void getAuthData() {
		// Fetches the URL built with argument 0 under a 60-second timeout. ServerTimeHandler
		// receives the reply or the failure.
		String url = AppConfig.buildApiUrl(0);
		requestManager.setTimeout(60 * 1000);
		requestManager.get(getApplicationContext(), url, new ServerTimeHandler(this));

	}

	@Override
	protected boolean sendEvent() {
		return redirected;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * It acts only while the activity is not finishing. A pending error wins over redirecting, and
	 * the redirect always includes the upgrade check.
	 */
	protected void requestDone() {
		if (isFinishing()) {
			// no op
		} else if (pendingErrorDialog) {
			// The failed request left its text in message; OK carries on with the saved settings.
			showDialog(DIALOG_IO_ERROR_MSG);
		} else if (ready
				&& (launchStatus == 2 || launchStatus == 3 || !app
						.isNetActive())) {
			redirect(true);
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first that fails. A zero nonce or missing auth
	 * shows the no-uid dialog, a newer version shows the upgrade prompt, a blocked version shows
	 * the block dialog, and low storage shows a one-time warning. Only when all pass does it start
	 * the next screen and finish.
	 */
	final void redirect(boolean checkCategories) {

		ObbenoApplication app = (ObbenoApplication) getApplication();

		long nonce = app.getNonce();
		// A zero nonce stops here before redirected is set, so sendEvent still returns false.
		if (nonce == 0) {
			showDialog(DIALOG_SPLASH_NOUID);
		} else {
			app.unexpectedlyQuit("1");

			redirected = true;

			// Reloads auth from disk, so a null auth blocks the launch even after the nonce check
			// passes.
			if (isNeedRegisiter()) {
				showDialog(DIALOG_SPLASH_NOUID);
			} else {

				// Passing false skips the upgrade prompt so the remaining checks can still run.
				if (checkCategories && suggestLatestVersion()) {
					showDialog(DIALOG_VERSION_UPGRADE);
				} else if (isBlock()) {
					showDialog(DIALOG_SPLASH_BLOCK);
				} else if (!StoragePaths.hasEnoughExternalSpace(getApplication())
						&& !spaceWarningShown) {
					FlurryReporter.logEvent("noEnoughSpace", null);
					spaceWarningShown = true;
					showDialog(DIALOG_STORAGE_ERROR_MSG);
				} else {

					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("widthPixels",
							String.valueOf(app.getWidthPixels()));
					parameters.put("heightPixels",
							String.valueOf(app.getHeightPixels()));
					parameters.put("density",
							String.valueOf(app.getDensity()));

					FlurryReporter.logEvent("resolution", parameters);

					// Sized from the height stored in onCreate.
					app.initMaxProfilePerScreen(app.getHeightPixels());

					// Usage writes has_readed as "yes" when its tips are closed. Until then the
					// tips screen opens instead of the main screen, with the same extras.
					SharedPreferences prefs = getSharedPreferences("usage", 0);
					String hasReaded = prefs.getString("has_readed", "");
					Intent intent;
					if ("yes".equals(hasReaded)) {
						intent = new Intent(this, FragmentMainActivity.class);

						if (notificationExtras != null) {
							intent.putExtras(notificationExtras);
						}

						startActivity(intent);
					} else {
						intent = new Intent(this, Usage.class);
						if (notificationExtras != null) {
							intent.putExtras(notificationExtras);
						}
						startActivity(intent);
					}

					// Removes the splash from the back stack, so Back from the next screen does
					// not return here.
					finish();

				}
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back ends the whole process through quitApp rather than just closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * quitRequested makes onDestroy call System.exit(0) once the activity is torn down.
	 */
	protected void quitApp() {
		quitRequested = true;
		finish();
	}

	@Override
	protected void cleanup() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (quitRequested)
			System.exit(0);
	}

	/**
	 * The framework caches each dialog it creates by id. message and the version text are
	 * therefore read only the first time a given id is shown.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_SPLASH_STORAGE_ERROR_MSG:
			dialog = new CustomDialog.Builder(Main.this)
					.setMessage(R.string.splash_screen_error_msg)
					.setPositiveButton(R.string.go_to_settings,
							new OpenSettingsListener(this))
					.setNegativeButton(R.string.exit,
							new ExitOnClickListener(this)).create();
			break;
		case DIALOG_STORAGE_ERROR_MSG:
			// The storage message depends on the mount state: mounted means the storage is full,
			// unmounted means there is no card.
			String msg = StoragePaths.isExternalStorageMounted() ? getString(R.string.msg_no_space)
					: getString(R.string.msg_no_sdcard);
			dialog = new CustomDialog.Builder(Main.this)
					.setMessage(msg)
					.setPositiveButton(R.string.alert_ok,
							new HomeRedirectListener(this)).create();
			break;
		case DIALOG_SPLASH_ERROR_MSG:
			dialog = new CustomDialog.Builder(Main.this).setMessage("")
					.setPositiveButton(R.string.alert_ok, new FinishOnClickListener(this))
					.create();
			break;
		case DIALOG_IO_ERROR_MSG:
			dialog = new CustomDialog.Builder(Main.this).setMessage(message)
					.setPositiveButton(R.string.alert_ok,
							new ReloadRedirectListener(this)).create();
			break;
		case DIALOG_SPLASH_NOUID:
			dialog = new CustomDialog.Builder(Main.this)
					.setMessage(getString(R.string.splash_screen_no_uid))
					.setPositiveButton(R.string.alert_ok, new QuitAppListener(this))
					.create();
			break;
		case DIALOG_SPLASH_BLOCK:
			dialog = new CustomDialog.Builder(Main.this)
					.setMessage(getString(R.string.splash_screen_block))
					.setPositiveButton(R.string.alert_ok,
							new ExitConfirmListener(this)).create();
			break;
		case DIALOG_VERSION_UPGRADE:
			String versionName = CommonUtils.getVersionName(Main.this);
			// version.latest falls back to the running version, and the update string is filled
			// with the new version first and the running one second.
			String newVersion = app.getKeyValue("version.latest", versionName);
			String updateText = String.format(getString(R.string.update),
					newVersion, versionName);
			dialog = new CustomDialog.Builder(Main.this)
					.setMessage(updateText)
					.setNegativeButton(R.string.update_ok,
							new UpdateOkListener(this))
					.setPositiveButton(R.string.update_cancel,
							new RedirectListener(this)).create();
			break;
		}

		return dialog;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		try {
			getSystemService(Context.AUDIO_SERVICE);
			soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1f);
		} catch (Exception ignore) {
		}
	}

	/**
	 * When true, requestDone shows the IO error dialog instead of redirecting.
	 */
	boolean pendingErrorDialog = false;
	/**
	 * Only 2 and 3 let requestDone redirect while the network is up.
	 */
	int launchStatus = 0;
	int thumbnailRefreshThreshold = 0;
	private Button button;
	private Bundle notificationExtras = null;
	/**
	 * Dialog ids passed to showDialog and onCreateDialog. They only need to be distinct.
	 */
	protected static final int DIALOG_STORAGE_ERROR_MSG = 2;

	protected static final int DIALOG_SPLASH_ERROR_MSG = 3;
	protected static final int DIALOG_IO_ERROR_MSG = 4;

	protected static final int DIALOG_SPLASH_NOUID = 5;

	protected static final int DIALOG_SPLASH_BLOCK = 6;

	protected static final int DIALOG_VERSION_UPGRADE = 7;

	protected static final int DIALOG_SPLASH_STORAGE_ERROR_MSG = 1;

	String message;
	boolean quitRequested = false;
	/**
	 * Its presence and running flag tell onCreate and onStop that an upgrade download is in
	 * progress.
	 */
	DownloadThread downloadThread;
	CustomProgressDialog progressDialog;
	/**
	 * Set by cancel. DownloadThread reads it after each chunk and returns without installing.
	 */
	private boolean cancelled;

	/**
	 * Reloads the auth file instead of reusing the copy from onCreate, so anything written since
	 * is seen. True means no saved auth exists.
	 */
	protected boolean isNeedRegisiter() {
		String filePath = CommonUtils.getFilePath(Main.this, "/auth2");
		app.setAuth((Settings2) CommonUtils.loadObject(filePath));
		return (app.getAuth() == null);
	}

	/**
	 * Compares the running version name, ignoring case, with each comma-separated entry of
	 * version.block. For example, "1.2,1.3" blocks 1.3 but not 1.4. A missing auth always counts
	 * as blocked.
	 */
	protected boolean isBlock() {
		boolean bBlock = false;
		if (app.getAuth() != null) {
			String blockVersions = app.getKeyValue("version.block", "");
			String versions[] = blockVersions.split(",");
			String curVersion = CommonUtils.getVersionName(this);
			for (int i = 0; i < versions.length; i++) {
				if (curVersion.equalsIgnoreCase(versions[i])) {
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("blockedVerions", blockVersions);
					parameters.put("currentVer", curVersion);
					FlurryReporter.logEvent("verIsBlocked", parameters);
					bBlock = true;
					break;
				}
			}
			return bBlock;
		} else {
			return true;
		}
	}

	/**
	 * If version.latest is missing, the running version is compared with itself, which gives no
	 * prompt. A result below zero means the running version is older.
	 */
	protected boolean suggestLatestVersion() {
		String currentVersion = CommonUtils.getVersionName(this);
		String latestVersion = app.getKeyValue("version.latest",
				currentVersion);

		boolean needUpgrade = CommonUtils.compareVersions(currentVersion,
				latestVersion) < 0;
		if (needUpgrade) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("latestVer", latestVersion);
			parameters.put("currentVer", currentVersion);
			FlurryReporter.logEvent("upgradePrompt", parameters);
		}
		return needUpgrade;
	}

	/**
	 * Replaces the upgrade prompt with a progress dialog, then starts DownloadThread only when
	 * upgrade.link is non-empty.
	 */
	protected void downloadNewBuild() {
		activeProgressDialog();

		final String currentVersion = CommonUtils.getVersionName(this);
		String url = app.getKeyValue("upgrade.link", "");

		if (url.length() != 0) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("link", url);
			parameters.put("currentVer", currentVersion);

			FlurryReporter.logEvent("downloadNewBuild", parameters);

			downloadThread = new DownloadThread(url);
			downloadThread.start();
		}

	}

	/**
	 * dismissDialog runs first so the upgrade prompt is not left open under the progress dialog.
	 */
	private void activeProgressDialog() {
		dismissDialog(DIALOG_VERSION_UPGRADE);
		CustomProgressDialog.CustomProgressDialogBuilder builder2 = new CustomProgressDialog.CustomProgressDialogBuilder(
				Main.this);
		builder2.setPositiveButton("Cancel", new DismissRedirectListener(this));
		progressDialog = builder2.create();
		progressDialog.setOnKeyListener(new BackKeyListener(this));
		progressDialog.show();
	}

	/**
	 * Sets the flag DownloadThread polls, then closes the screen.
	 */
	public void cancel(View v) {
		cancelled = true;
		finish();
	}

	/**
	 * Writes the download to videoapp.apk in the app download directory, or in the cache directory
	 * when there is none, replacing any old copy. It reads 1 KB chunks while running stays true.
	 */
	final class DownloadThread extends Thread {

		// Lets InstallApkRunnable reach the activity.
		final Main main = Main.this;

		public DownloadThread(String what) {
			url = what;
			running = true;
		}

		private String url;

		private boolean running;

		/**
		 * Clearing running ends the read loop at its next check. The thread then closes its
		 * streams and posts the install step, the same as after a full read.
		 */
		public final void halt() {
			running = false;
		}

		public final boolean isRunning() {
			return running;
		}

		@Override
		public final void run() {
			String urlString = url;
			int newVersionSize = urlString.length();
			if (newVersionSize > 0) {
				try {
					// A first message with 0 as its object resets the progress display before the
					// connection opens.
					progressHandler.sendMessage(Message.obtain(progressHandler, 100, 0));

					URL url2 = new URL(urlString);

					HttpURLConnection conn = (HttpURLConnection) url2
							.openConnection();
					conn.connect();

					InputStream is = conn.getInputStream();

					String cachePath = StoragePaths.getAppDownloadDir();
					if (cachePath == null) {
						cachePath = getCacheDir().getAbsolutePath();
					}

					File fp = new File(cachePath);
					fp.mkdirs();

					File file = new File(cachePath, "videoapp.apk");
					if (file.exists()) {
						file.delete();
					}

					OutputStream os = new FileOutputStream(file);

					byte[] buf = new byte[1024];
					int nnn = 0;
					int offset = 0;
					// The Content-Length header is the denominator for progress. For example,
					// 300000 bytes read of 1200000 gives 300000 * 100 / 1200000 = 25.
					int ttlBytes = conn.getContentLength();

					while (running) {
						nnn = is.read(buf);
						if (nnn == -1) {
							break;
						}
						os.write(buf, 0, nnn);
						offset += nnn;

						// Checked after each write, so a cancel returns with the partial file left
						// on disk and no install posted.
						if (cancelled) {
							return;
						}

						progressHandler.sendMessage(Message.obtain(progressHandler, 100, offset * 100
								/ ttlBytes));
					}

					is.close();
					os.close();

					// Posted to the UI thread because installApk shows dialogs and starts an
					// activity.
					runOnUiThread(new InstallApkRunnable(this));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Created during field setup on the activity's thread, so DownloadThread's messages are
	 * handled there.
	 */
	private final Handler progressHandler = new MainHandler(this);

	/**
	 * Reads the install_non_market_apps secure setting. A missing value counts as 0, meaning not
	 * allowed.
	 */
	final boolean allowInstallNoMarketApps() {
		return Settings.Secure.getInt(getContentResolver(),
				"install_non_market_apps", 0) != 0;
	}

	final void installApk() {

		FlurryReporter.logEvent("installNewBuild", new HashMap<String, String>());

		String storagePath = StoragePaths.getAppDownloadDir();
		String filePath = storagePath == null ? getCacheDir().getAbsolutePath() : storagePath;

		File fp = new File(filePath, "videoapp.apk");
		if (!fp.exists()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					Main.this);
			builder.setMessage(getString(R.string.upgrade_cannot_download))
					.setCancelable(true)
					.setPositiveButton("OK", new DismissOnClickListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		String cmd0 = "chmod";
		String cmd1 = "604";

		String cmd2 = fp.getAbsolutePath();

		// make the downloaded package readable by the installer
		String cmd[] = { cmd0, cmd1, cmd2 };

		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("detail", "" + CommonUtils.getVersionCode(this) + "-");

			CommonUtils.getVersionName(getApplicationContext());
			Runtime.getRuntime().exec(cmd);

			intent.setDataAndType(Uri.parse("file://" + fp.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			// If exec or starting the installer throws, the file is deleted and the cannot-install
			// alert is shown.
			if (fp.exists()) {
				fp.delete();
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					Main.this);
			builder.setMessage(getString(R.string.upgrade_cannot_install))
					.setCancelable(true)
					.setPositiveButton("OK", new NoOpClickListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
			e.printStackTrace();
		}
	}

}
