/*
 * Activity that gathers a video's id, caption, thumbnail, version, type and download flag from its
 * launching Intent or its saved state, checks the device and storage, and then starts a background
 * fetch behind a spinner dialog. launchPlayer fills a VideoInfo from those values and calls
 * sendGetUrl, which resets the retry count, shows the progress dialog and starts a
 * VideoInfoFetcher thread. The result code stays 100 unless playnow runs; playnow returns the
 * VideoInfo under "svi" with code 200 and finishes. onCreateDialog builds the warning, storage,
 * error and progress dialogs that are shown by id.
 */
package com.obbeno.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lanlaza.app.apis.RecommendationActivity;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.BaseActivity;
import com.obbeno.android.R;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.fragment.CustomToast;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.net.URLEncoder;

public class PlayerFetchInfo extends BaseActivity {
	private boolean allowDownload=true;

	private final int STATE_LOADING = 1;
	private final int STATE_READY = 2;
	private final int STATE_ERROR = 3;

	private final int DIALOG_PROGRESS = 10;

	private final int DIALOG_MAX_RETRY = 6;
	private final int DIALOG_WARNING = 1;
	private final int DIALOG_SPACE = 2;
	private final int DIALOG_NONE = 0;
	private final int DIALOG_ERROR = 4;
	private final int DIALOG_RETRY = 3;
	private int retryCount = 0;
	/**
	 * Retry settings come from AppConfig; maxRetryCount is the bound checked by doRetry.
	 */
	private int maxRetryCount = AppConfig.LIVE_TRANSCODING_MAX_RETRY;
	int timeout = AppConfig.LIVE_TRANSCODING_RETRY_INTERVAL;
	private int retryDelay = AppConfig.LIVE_TRANSCODING_THRESHOLD;
	final Handler handler = new PlayerFetchHandler(this);
	/**
	 * Set when onCreateDialog builds the progress dialog, and null before that.
	 */
	ProgressDialog progressDialog = null;
	boolean fetching = false;
	/**
	 * Built by launchPlayer, handed back to the caller by playnow, and read for the cid in the
	 * debug error title.
	 */
	VideoInfo playerInfo = null;
	String errorDetail = "";
	
	private String contentId;
	private String caption;
	private String thumbnailUrl;
	private String version;
	private String visualSessionId;
	private String type;
	
	@Override
	protected void onStart() {
		super.onStart();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Default result, replaced by 200 only in playnow, so backing out or failing reports 100
		// to the caller.
		this.setResult(100);
		// A fresh launch reads the Intent extras; a re-created activity reads the same keys from
		// the Bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			contentId = intent.getStringExtra("cid");
			caption = intent.getStringExtra("caption");
			thumbnailUrl = intent.getStringExtra("thumbnailUrl");
			version = intent.getStringExtra("tver");
			visualSessionId = intent.getStringExtra("vissid");
			type = intent.getStringExtra("type");
			allowDownload=intent.getBooleanExtra("allowdownload", true);
		}else{
			restoreResource(savedInstanceState);
		}
	
		// visualSessionId is kept and saved but is not passed on to launchPlayer.
		launchPlayer(contentId, caption, thumbnailUrl, version, type,allowDownload);		
	}
	
	public void onResotoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		restoreResource(savedInstanceState);
	}
	
	protected void restoreResource(Bundle savedInstanceState){
		contentId = savedInstanceState.getString("cid");
		caption = savedInstanceState.getString("caption");
		thumbnailUrl = savedInstanceState.getString("thumbnailUrl");
		version = savedInstanceState.getString("tver");
		visualSessionId = savedInstanceState.getString("vissid");
		type = savedInstanceState.getString("type");
		allowDownload=savedInstanceState.getBoolean("allowdownload",true);	
	}

	/**
	 * Keys match those read by restoreResource, so a re-created activity relaunches with the same
	 * values.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cid", contentId);
		outState.putString("caption", caption);
		outState.putString("thumbnailUrl", thumbnailUrl);
		outState.putString("tver", version);
		outState.putString("vissid", visualSessionId);
		outState.putString("type", type);	
		outState.putBoolean("allowdownload", allowDownload);
		
	}
	
	public void launchPlayer(String contentId, String caption, String thumbnailUrl, String version,
			String type,boolean enabledDownload) {

		// When a check fails nothing is built or fetched; check has already shown its toast or
		// storage dialog.
		if (check() == false) {
			return;
		}
		
		playerInfo = new VideoInfo();
		playerInfo.getValues().put("cid", contentId);
		playerInfo.getValues().put("caption", caption);
		playerInfo.getValues().put("thumbnail", thumbnailUrl);
		playerInfo.getValues().put("tver", version);
		playerInfo.getValues().put("type", type);
		
		// The flag goes into the VideoInfo as the string "true" or "false".
		if(enabledDownload)
			playerInfo.getValues().put("allowdownload", "true");
		else
			playerInfo.getValues().put("allowdownload", "false");
		
		
		// The fields are overwritten with the arguments so that a later onSaveInstanceState stores
		// what was actually launched.
		fetching = false;
		this.contentId = contentId;
		this.caption = caption;
		this.thumbnailUrl = thumbnailUrl;
		this.version = version;
		this.type = type;
		this.allowDownload=enabledDownload;
		this.sendGetUrl();
	}
	
	protected boolean check() {
		// The CPU check runs first, and a non-armeabi device only gets a toast. After it,
		// chooseStorageType must be positive; zero or less opens DIALOG_SPACE, whose OK button
		// uses ExitOnClickListener.
		if (!CommonUtils.isArmeabiCpu()){
			CustomToast.makeCustomToast(getApplicationContext(), getApplicationContext().getString(R.string.no_support), 1).show();
			return false;
		}
		if (StoragePaths.chooseStorageType(getApplication()) <= 0) {
			showDialog(DIALOG_SPACE);
			return false;
		}
		return true;
	}

	protected boolean doRetry() {
		// The post-increment compares the count before it rises: with maxRetryCount 3, calls
		// return true for counts 0 to 3, four in all, then false until reset.
		return retryCount++ <= maxRetryCount;
	}

	protected void reset() {
		retryCount = 0;
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WARNING:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.loading_page_failure)
					.setCancelable(false)
					.setNegativeButton(R.string.alert_cancel,
							new FinishOnClickListener(this))
					.setPositiveButton(R.string.preload,
							new RetryOnClickListener(this)).create();
			break;
		case DIALOG_SPACE:
			String message;
			// The storage message tells a mounted external storage that lacks space apart from a
			// missing card.
			if (StoragePaths.isExternalStorageMounted()) {
				message = this.getString(R.string.msg_no_space);
			} else {
				message = this.getString(R.string.msg_no_sdcard);
			}
			dialog = new AlertDialog.Builder(this)
					.setTitle(
							this.getString(R.string.msg_space_warning_title))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(R.string.alert_ok,
							new ExitOnClickListener(this)).create();
			break;
		case DIALOG_RETRY:
			message = this.errorDetail;
			String title = "Error";
			// In debug builds the title also carries the cid from playerInfo.
			if (AppConfig.debugEnabled) {
				title += " cid:" + this.playerInfo.getValue("cid");
			}
			String detail = "";
			// The error detail is URL-encoded for the tracking event; if encoding throws, detail
			// stays empty and the event is still sent.
			try {
				detail = URLEncoder.encode(errorDetail, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The play-stopped event for the loading state is recorded while the error dialog is
			// built, before it is shown.
			EventTracker tracker = EventTracker.getInstance();
			tracker.trackPlayStopped(EventTracker.LOADING_STATE, 0, detail, "");

			dialog = new AlertDialog.Builder(this).setTitle(title)
					.setCancelable(false).setMessage(message)
					.setPositiveButton(R.string.alert_ok,
							new DismissAndFinishListener(this)).create();
			break;
		case DIALOG_PROGRESS:
			this.progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(R.string.transcode_title);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setIndeterminate(false);
			// The dialog is cancelable, so the back key cancels it and CancelListener runs.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new CancelListener(this));
			dialog = progressDialog;
		}
		return dialog;
	}

	/**
	 * Order matters: the fetching flag and retry count are cleared and the spinner is up before
	 * the fetcher thread starts.
	 */
	final void sendGetUrl() {
		this.checkVideoEsInfo(playerInfo);
		this.fetching = false;
		reset();
		showDialog(DIALOG_PROGRESS);
		new VideoInfoFetcher(this).start();
	}

	protected void playnow() {
		Intent result = new Intent(this, RecommendationActivity.class);

		// launchYTThread has an empty body in this class, so this call does nothing unless a
		// subclass overrides it.
		launchYTThread(playerInfo.getValue("ytid"));
		result.putExtra("svi", playerInfo);
		setResult(200, result);

		finish();
	}

	protected void launchYTThread(String value) {
		
	}
}
