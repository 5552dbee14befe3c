/*
 * Plays one downloaded video full-screen through a MediaPlayer drawn on a SurfaceView, either from
 * the start or after asking whether to resume a recorded watch position, and can chain into the
 * next downloaded video. onCreate reads the intent extras and wires the views; once the surface
 * exists, the surface callback calls startplay, which resets and prepares the player and attaches
 * a VideoPreparedListener that sizes the surface, starts playback and posts ProgressTask on the
 * shared Handler. ProgressTask reposts itself every 500 ms and, within five seconds of the end,
 * writes the watch length to VideoDatabase and to the in-memory download list, then advances or
 * finishes. A share popup pauses playback while it is open, and a HideBarTask hides the control
 * bar five seconds after it is scheduled.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbeno.cache.VideoDatabase;
import com.facebook.Session;
import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.BaseActivity;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.network.ClipboardSharer;
import com.obbeno.network.DeleteManager;
import com.obbeno.network.FacebookSharer;
import com.obbeno.network.TwitterSharer;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondVideoPlayer extends BaseActivity implements View.OnClickListener {

	/**
	 * Control bar: showPopupWindow makes it visible and HideBarTask hides it.
	 */
	RelativeLayout playerContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.flurry.android.b_2.b();

		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(com.obbeno.android.R.layout.video_player3);

		app = (ObbenoApplication) getApplication();

		playButton = (ImageView) findViewById(com.obbeno.android.R.id.img_vp_play);
		progressBar = (SeekBar) findViewById(com.obbeno.android.R.id.progressbar);
		totalTimeView = (TextView) findViewById(com.obbeno.android.R.id.totaltime);
		currentTimeView = (TextView) findViewById(com.obbeno.android.R.id.currenttime);
		captionView = (TextView) findViewById(com.obbeno.android.R.id.caption_playercontainer);

		captionView.setText(getIntent().getStringExtra("caption"));

		// profileId falls back to "0" because stopEvents parses it with Integer.valueOf, which
		// throws on null or empty text.
		profileId = getIntent().getStringExtra("profile");
		originalPos = getIntent().getIntExtra("originalPos", 0);

		if (profileId == null || profileId.length() == 0) {
			profileId = "0";
		}
		playButton.setOnTouchListener(touchListener);
		progressBar.setOnSeekBarChangeListener(seekListener);
		sessionId = getIntent().getStringExtra("sessid");
		contentId = getIntent().getStringExtra("cid");
		watchRecording(contentId);
		autoPlay = getIntent().getStringExtra("autoplay");
		videoPath = getIntent().getStringExtra("path");
		playInSequence = getIntent().getBooleanExtra("playinsequence", false);
		localPath = getIntent().getStringExtra("videopath");

		expandButton = (ImageView) findViewById(com.obbeno.android.R.id.expand_playercontainer);
		expandButton.setOnClickListener(new FullScreenClickListener(this));
		EventTracker.getInstance().startWatch();
		watchHistory = new VideoDatabase(this);

		// Creates mediaPlayer and registers the surface callback; watchHistory is already assigned
		// above, so surfaceCreated never sees it null.
		initSurcefaceView();
		container = (FrameLayout) findViewById(com.obbeno.android.R.id.container);
		playerContainer = (RelativeLayout) findViewById(com.obbeno.android.R.id.playercontainer);
		container.setOnLongClickListener(new PopupLongClickListener2(this));
		container.setOnClickListener(new ControlBarToggleListener(this));
		/** init popup **/
		dialogView = getLayoutInflater().inflate(com.obbeno.android.R.layout.dialog, null, false);
		// The dialog view must be focusable in touch mode so that BackKeyListener3 receives key
		// events while the popup holds focus.
		dialogView.setFocusable(true);
		dialogView.setFocusableInTouchMode(true);

		dialogView.setOnTouchListener(new HidePopupTouchListener(this));
		dialogView.setOnKeyListener(new BackKeyListener3(this));

		// Staggers the button animations by 100 ms each, so the first button starts at 0 ms and
		// the fifth at 400 ms; fillAfter keeps each button at its end state until clearAnimation
		// clears it.
		for (int i = 0; i < 6; i++) {
			animations[i] = AnimationUtils.loadAnimation(this, com.obbeno.android.R.anim.tween);
			animations[i].setFillEnabled(true);
			animations[i].setFillAfter(true);
			animations[i].setStartOffset(i * 100);
		}
		buttons = getButtonGroup(dialogView);
		// The width is passed app.getHeightPixels() and the height app.getWidthPixels(), the same
		// pairing onPrepared uses when it fits the video; the final true makes the popup
		// focusable.
		popup = new PopupWindow(dialogView, app.getHeightPixels(), app.getWidthPixels(), true);
		EventTracker.getInstance().startProgressTimer();
	}

	/**
	 * Resumes playback and closes the popup. A new ProgressTask is posted only when none exists,
	 * so two tasks never repost in parallel, and the bar-hide countdown restarts.
	 */
	final void hidePopupWindow() {
		mediaPlayer.start();
		if (progressTask == null) {
			progressTask = new ProgressTask();
			handler.postDelayed(progressTask, 100);
		}
		playButton.setImageResource(com.obbeno.android.R.drawable.player_vp_pause);
		scheduleHideBar();
		clearAnimation();
	}

	/**
	 * Pauses playback and stops progress updates, then keeps the control bar visible by cancelling
	 * any pending hide before the popup is shown.
	 */
	final void showPopupWindow() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

		// Show the player bar.
		playerContainer.setVisibility(View.VISIBLE);
		playButton.setImageResource(com.obbeno.android.R.drawable.player_icon);

		// cancel the hide the popup task.
		cancelscheduleHideBar();
		// Toggled rather than set, so the value depends on how often onClick has already flipped
		// it.
		popupShown = !popupShown;
		popup.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
		playAnim();
	}

	/**
	 * Returns five buttons in the order facebook, twitter, download, delete, clipboard. playAnim
	 * pairs list index i with animation i, so the clipboard button receives the 400 ms offset.
	 * Button c6 and its parent are hidden and left out of the list.
	 */
	private List<ImageButton> getButtonGroup(View menuContainer) {

		ImageButton clipboardButton = (ImageButton) menuContainer.findViewById(com.obbeno.android.R.id.c1);
		clipboardButton.setOnClickListener(this);
		ImageButton facebookButton = (ImageButton) menuContainer.findViewById(com.obbeno.android.R.id.c2);
		facebookButton.setOnClickListener(this);
		ImageButton twitterButton = (ImageButton) menuContainer.findViewById(com.obbeno.android.R.id.c3);
		twitterButton.setOnClickListener(this);
		ImageButton downloadButton = (ImageButton) menuContainer.findViewById(com.obbeno.android.R.id.c4);
		downloadButton.setOnClickListener(this);
		ImageButton deleteButton = (ImageButton) menuContainer.findViewById(com.obbeno.android.R.id.c5);
		deleteButton.setOnClickListener(this);
		ImageButton hiddenButton = (ImageButton) menuContainer.findViewById(com.obbeno.android.R.id.c6);
		hiddenButton.setVisibility(View.INVISIBLE);
		((View) hiddenButton.getParent()).setVisibility(View.INVISIBLE); // and its word
		List<ImageButton> list = null;

		list = new ArrayList<ImageButton>();
		list.add(facebookButton);
		list.add(twitterButton);
		list.add(downloadButton);
		list.add(deleteButton);
		list.add(clipboardButton);

		return list;
	}

	/**
	 * Logs the popup event with page=player, then starts one staggered animation per listed
	 * button.
	 */
	private void playAnim() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "player");
		FlurryReporter.logEvent("popup_clicked", map, true);
		for (int i = 0; i < 5; i++) {
			buttons.get(i).startAnimation(animations[i]);
		}
	}

	/**
	 * Dismisses the popup and clears the animations that fillAfter would otherwise leave applied.
	 */
	private void clearAnimation() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "player");
		com.flurry.android.b_2.b("popup_clicked", map);
		popup.dismiss();
		for (int i = 0; i < 5; i++) {
			buttons.get(i).clearAnimation();
		}
	}

	@Override
	public void onClick(View view) {
		// The three share buttons first pause playback, unless popupShown is already true, and
		// then pass the content id and caption to a sharer. Download only shows a failure toast,
		// and c6 does nothing. Every matched id reaches clearAnimation, which dismisses the popup;
		// an unknown id returns before it.
		switch (view.getId()) {
		case com.obbeno.android.R.id.c1:
			if (!popupShown) {
				scheduleHideBar();
				if (mediaPlayer.isPlaying())
					mediaPlayer.pause();
				if (progressTask != null) {
					progressTask.cancel();
					progressTask = null;
				}
				playButton.setImageResource(com.obbeno.android.R.drawable.player_icon);
				popupShown = !popupShown;
			}

			ClipboardSharer.getExtras().startShare(getIntent().getStringExtra("cid"), getIntent().getStringExtra("caption"), this);

			break;

		case com.obbeno.android.R.id.c2:
			if (!popupShown) {
				scheduleHideBar();
				if (mediaPlayer.isPlaying())
					mediaPlayer.pause();
				if (progressTask != null) {
					progressTask.cancel();
					progressTask = null;
				}
				playButton.setImageResource(com.obbeno.android.R.drawable.player_icon);
				popupShown = !popupShown;
			}
			FacebookSharer.getInstance(getApplication()).startShare(getIntent().getStringExtra("cid"), getIntent().getStringExtra("caption"), this);

			break;
		case com.obbeno.android.R.id.c3:
			if (!popupShown) {
				scheduleHideBar();
				if (mediaPlayer.isPlaying())
					mediaPlayer.pause();
				if (progressTask != null) {
					progressTask.cancel();
					progressTask = null;
				}
				playButton.setImageResource(com.obbeno.android.R.drawable.player_icon);
				popupShown = !popupShown;
			}
			TwitterSharer.getInstance2(getApplication()).startShare(getIntent().getStringExtra("cid"), getIntent().getStringExtra("caption"), this);
			break;
		case com.obbeno.android.R.id.c4:
			CustomToast.makeCustomToast(getApplication(), getApplication().getString(com.obbeno.android.R.string.download_video_failed), Toast.LENGTH_SHORT).show();
			break;
		case com.obbeno.android.R.id.c5:
			DeleteManager.getInstance().startShare(getIntent().getStringExtra("cid"), getIntent().getStringExtra("caption"), this);
			break;
		case com.obbeno.android.R.id.c6:
			break;
		default:
			return;
		}// end of switch

		clearAnimation();
	}

	ObbenoApplication app;

	/**
	 * Polls the player every 500 ms. cancel only sets a flag, so a post already queued still runs
	 * once, sees the flag and stops without reposting.
	 */
	final class ProgressTask implements Runnable {

		private boolean cancelled;

		public final void cancel() {
			this.cancelled = true;
		}

		@Override
		public final void run() {
			if (mediaPlayer != null) {
				try {
					currentPosition = mediaPlayer.getCurrentPosition();
					int totalDuration = mediaPlayer.getDuration();
					// The clip counts as ended five seconds before its real duration. For a 60000
					// ms clip the cutoff is 55000 ms, and the stored watch length is (55000 +
					// 1000) / 1000 = 56 seconds.
					totalDuration = totalDuration - 5000;

					if (currentPosition >= totalDuration) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						// Clearing the field lets onPrepared create a fresh task when getNextVideo
						// starts the next clip; the flag set here stops this task before it
						// reposts.
						if (progressTask != null) {
							progressTask.cancelled = true;
							progressTask = null;
						}

						// store one second past the end
						watchHistory.updateExtra2(CommonUtils.formatDuration((totalDuration + 1000) / 1000), Long.parseLong(contentId));
						// Find in the list and update the length of the watch.
						for (DownloadInfo vi : app.getDownloadVideo()) {
							// Every entry with a matching content id gets the length, not only the
							// first.
							if (vi.getCid().equals(contentId)) {
								vi.setDataPath(CommonUtils.formatDuration((totalDuration + 1000) / 1000));
							}
						}
						stopEvents();
						if (playInSequence) {
							getNextVideo(originalPos);
						} else {
							finish();
						}
					}
				} catch (Exception e) {
					// Any exception, including Long.parseLong on a non-numeric content id, ends
					// polling, because the method returns before it reposts.
					e.printStackTrace();
					return;
				}
				if (cancelled) {
					return;
				}
				// report a play tick on every second run
				if (frameCounter++ % 2 != 0) {
					EventTracker.getInstance().onPlayTick();
				}
				currentTimeView.setText(CommonUtils.formatDuration(currentPosition / 1000));
				// The bar counts whole seconds, matching setMax(durationSeconds) in onPrepared.
				progressBar.setProgress(currentPosition / 1000);
			}
			if (!cancelled) {
				// Reposts whatever task the progressTask field holds at this moment, not
				// necessarily this instance.
				handler.postDelayed(progressTask, 500);
			}
		}

	}

	long startTime = 0;
	/**
	 * Starts non-null, so the first onPrepared posts this instance instead of creating another.
	 */
	ProgressTask progressTask = new ProgressTask();
	/**
	 * Static and assigned from outside this class; surfaceDestroyed calls it when a player still
	 * exists.
	 */
	public static Refreshable playbackCallback;
	MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

	private String localPath = "";
	int position;

	private static long frameCounter = 0;

	Handler handler = new Handler();
	boolean hideEnabled = true;
	private ImageView playButton;
	SeekBar progressBar;
	TextView currentTimeView;
	TextView captionView;
	TextView totalTimeView;
	private FrameLayout container;
	private View dialogView;
	private List<ImageButton> buttons;
	private PopupWindow popup;
	private Animation[] animations = new Animation[6];
	boolean popupShown;
	/**
	 * onPause saves the position only when paused is false and prepared is true.
	 */
	boolean paused = false;
	boolean prepared = false;

	String recordedTime;
	int originalPos = 0;
	private String localTime;
	String title;
	private String sessionId = "";
	String profileId;
	View.OnTouchListener touchListener = new PlayPauseTouchListener(this);

	/**
	 * Posted by scheduleHideBar; it hides the control bar and does nothing else.
	 */
	private final class HideBarTask implements Runnable {

		@Override
		public final void run() {
			playerContainer.setVisibility(View.INVISIBLE);
		}
	}

	String videoPath;

	String autoPlay;
	int videoWidth;
	int videoHeight;
	MediaPlayer mediaPlayer;
	SurfaceView videoSurface;
	int durationSeconds;

	private int currentPosition = 0;

	public void initSurcefaceView() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(completionListener);
		videoSurface = (SurfaceView) findViewById(com.obbeno.android.R.id.glsurfaceview);
		// Marks the surface as push-buffer type, which older Android versions required for
		// MediaPlayer video output.
		videoSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		SurfaceHolder videoHolder = videoSurface.getHolder();
		videoHolder.addCallback(new SurfaceCallback());
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public final void surfaceCreated(SurfaceHolder surfaceholder) {
			// autoPlay is cleared after use, so a later surface recreation goes through the
			// watch-history check instead of restarting silently.
			if (autoPlay != null) {
				position = 0;
				startplay(position);
				autoPlay = null;
			} else {
				if (watchHistory != null) {
					downloadedVideo = watchHistory.getVideoExtra(Long.parseLong(contentId));
					recordedTime = downloadedVideo.getDataPath();
					localTime = downloadedVideo.getDuration();

					// first checking for any previous recorded time, if recorded
					// time is 0 then we dont need to show this dialog.
					if (CommonUtils.parseDurationMillis(recordedTime) != 0) {
						// if duration is not at 00:00 so we can show the
						// dialog.
						if (!localTime.equals(recordedTime)) {
							showInquireDialog();
						} else {
							position = 0;
							startplay(position);
						}
					} else {
						position = 0;
						startplay(position);
					}
				}
			}

		}

		@Override
		public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public final void surfaceDestroyed(SurfaceHolder holder) {
			// The display is gone, so polling stops; the callback is then notified.
			if (progressTask != null) {
				progressTask.cancel();
				progressTask = null;
			}
			if (mediaPlayer != null && playbackCallback != null) {
				playbackCallback.refresh();
			}
		}
	}

	final void startplay(int position) {
		try {
			// prepared stays false while the player resets and prepares synchronously; if any step
			// throws, it remains false and onPause skips saving.
			prepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(videoSurface.getHolder());
			mediaPlayer.prepare();
			prepared = true;
			// The listener receives the start position in milliseconds and seeks there after
			// starting.
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(position));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

		private int seekPosition;

		public VideoPreparedListener(int startPosition) {
			this.seekPosition = startPosition;
		}

		@Override
		public final void onPrepared(MediaPlayer mp) {
			try {
				videoWidth = mediaPlayer.getVideoWidth();
				videoHeight = mediaPlayer.getVideoHeight();
				// Zero dimensions, as with audio-only media, skip resizing and so avoid dividing
				// by zero.
				if (videoWidth != 0 && videoHeight != 0) {
					// Fits the video to the screen. With app.getWidthPixels() 720 and
					// app.getHeightPixels() 1280, a 1920x1080 video gives 720 * 1920 / 1080 = 1280
					// wide, which fits. A 2400x1000 video gives 1728, too wide, so the width is
					// clamped to 1280 and the height becomes 1280 * 1000 / 2400 = 533, truncated
					// by integer division.
					int redefinedHeight = app.getWidthPixels();
					int redefinedWidth = (redefinedHeight * videoWidth) / videoHeight;

					if (redefinedWidth > app.getHeightPixels()) {
						redefinedWidth = app.getHeightPixels();
						redefinedHeight = (redefinedWidth * videoHeight) / videoWidth;
					}

					View frame = findViewById(com.obbeno.android.R.id.glsurfaceviewholder);
					FrameLayout.LayoutParams glpara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					frame.setLayoutParams(glpara);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(redefinedWidth, redefinedHeight);
					videoSurface.setLayoutParams(lp);
				}

				mediaPlayer.start();
				// Seeks only for positive positions, after start.
				if (seekPosition > 0) {
					mediaPlayer.seekTo(seekPosition);
				}
				// Trimmed by five seconds to match ProgressTask's cutoff, so the bar is full when
				// the clip is treated as ended; a 60000 ms clip gives 55.
				durationSeconds = mediaPlayer.getDuration() / 1000 - 5;
				progressBar.setMax(durationSeconds);
				totalTimeView.setText(CommonUtils.formatDuration(durationSeconds));

				if (progressTask == null) {
					progressTask = new ProgressTask();
				}
				handler.postDelayed(progressTask, 100);
				playButton.setImageResource(com.obbeno.android.R.drawable.player_vp_pause);
				EventTracker.getInstance().stopWatch();
			} catch (Exception e) {

			}
		}

	}

	SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

	/**
	 * Null whenever no hide is pending.
	 */
	private HideBarTask hideBarTask = null;

	/**
	 * Cancels the task and remove from handler.
	 */
	protected void cancelscheduleHideBar() {
		// Skipped once the activity is finishing, which leaves any posted task and the field as
		// they are.
		if (hideBarTask != null && !isFinishing()) {
			handler.removeCallbacks(hideBarTask);
			hideBarTask = null;
		}
	}

	/**
	 * Schedules the task using postDelayed.
	 */
	protected void scheduleHideBar() {
		// Cancelling first keeps at most one hide pending, so each call restarts the 5000 ms
		// countdown.
		cancelscheduleHideBar();
		hideBarTask = new HideBarTask();
		handler.postDelayed(hideBarTask, 5000);
	}

	ImageView expandButton;

	@Override
	protected void onStart() {
		super.onStart();
		com.flurry.android.b_2.a(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the static DeleteManager.deleting flag each time the activity returns to the
		// foreground.
		DeleteManager.deleting = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same cutoff as ProgressTask. For a 60000 ms clip, a position of 57000 ms is
		// clamped to 56000 and stored as 56 seconds; a position of 30500 ms stores 30 because of
		// integer division. The player is stopped, so playback must go through startplay again.
		if (mediaPlayer != null && !paused && prepared) {

			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();

			if (watchHistory != null) {
				int totalDuration = mediaPlayer.getDuration();
				totalDuration = totalDuration - 5000;
				if (position >= totalDuration) {
					position = totalDuration;
					position = position + 1000; // one second past the end
				}
				watchHistory.updateExtra2(CommonUtils.formatDuration(position / 1000), Long.parseLong(contentId));
				// Find in the list and update the length of the watch.
				for (DownloadInfo vi : app.getDownloadVideo()) {
					if (vi.getCid().equals(contentId)) {
						vi.setDataPath(CommonUtils.formatDuration(position / 1000));
					}
				}
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.flurry.android.b_2.a(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the player makes ProgressTask skip its body if a queued run still fires.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

	}

	protected void stopEvents() {
		EventTracker.getInstance().stopProgressTimer();
		EventTracker.getInstance();
		// Called on back press and when a clip ends; profileId must be numeric text here or
		// Integer.valueOf throws.
		EventTracker.getInstance().trackPlayStopped(EventTracker.CLIP_ENDED_STATE, Integer.valueOf(profileId).intValue(), "", "");
	}

	boolean finished = false;

	/**
	 * Only this request code is handled; its result is forwarded to the active Session.
	 */
	protected static final int SHARE_FACEBOOK_REQUEST_CODE = 0xface;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SHARE_FACEBOOK_REQUEST_CODE:
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			break;
		}
	}

	String contentId;
	boolean playInSequence;
	int sessionIndex;

	// Watch History

	public void showInquireDialog() {

		// Offers "Resume" and "Play" choices, and cancelling the dialog goes to
		// ExitCancelListener.
		InquiryDialog.InquiryDialogBuilder builder = new InquiryDialog.InquiryDialogBuilder(this);
		builder.setTitle(com.obbeno.android.R.string.inquiry_title);
		builder.clearMessage(null).setPositiveButton("Resume", new ResumeDialogListener(this))
				.setNegativeButton("Play", new ReplayDialogListener(this));

		CustomDownloadDialog dialog = builder.create();
		dialog.setCancelListener(new ExitCancelListener(this));
		dialog.show();

	}

	private DownloadInfo downloadedVideo;
	VideoDatabase watchHistory;

	@Override
	public void onBackPressed() {
		// Reports the stop and returns result code 100 before the default back handling closes the
		// activity.
		stopEvents();
		setResult(100);
		super.onBackPressed();
	}

	/**
	 * position is an index into app.getDownloadVideo(). The scan starts at position + 1, skips
	 * entries whose file check fails or throws, and plays the first one with a path and a nonzero
	 * finished value. For a list of four and position 1, indexes 2 and 3 are tried; if neither
	 * qualifies, the activity finishes.
	 */
	final void getNextVideo(int position) {
		if (position + 1 < app.getDownloadVideo().size()) {
			EventTracker.getInstance().resetWatch();
			AdQueue.getInstance();
			AdQueue.getInstance().initialize(false, this.getApplicationContext());
			// Play the next downloaded video whose file is present.
			for (int x = position + 1; x < app.getDownloadVideo().size(); x++) {
				DownloadInfo info;
				try {
					info = app.getDownloadVideo().get(x);
					if (!StoragePaths.fileExists(this, String.valueOf(info.getCid()))) {
						continue;
					}
				} catch (Exception e) {
					continue;
				}
				// A null entry returns without finishing, leaving the current screen open.
				if (info == null) {
					return;
				}
				String lPath = StoragePaths.findFilePath(this, info.getCid(), info.getVideoPath());
				if (lPath != null && info.getFinished() != 0) {
					app.getDownloadManager().setDownloadFlag(info.getCid(), 1);
					((ObbenoApplication) getApplication()).fma.updateCount();
					EventTracker
							.getInstance()
							.videoClicked(EventTracker.PLAY_MODE, info.getCid(), EventTracker.DEFAULT_VIDEO_TRIGGER, Integer.parseInt(info.getProfile()),
									info.getDuration(),"myvideos");
					localPath = info.getVideoPath();
					captionView.setText(info.getCaption());
					contentId = info.getCid();
					watchRecording(contentId);
					videoPath = lPath;
					// Setting autoPlay makes a recreated surface restart this clip from 0 without
					// the resume dialog.
					autoPlay = "autoplay";
					// An empty local path yields "-1", which stays parseable for stopEvents.
					profileId = localPath.isEmpty() ? "-1" : CommonUtils.extractVideoId(localPath);
					// Updating originalPos makes the next end-of-clip continue the scan from this
					// entry.
					originalPos = x;
					playInSequence = true;
					startplay(x);
					return;
				}
			}
		}
		finish();
	}
}
