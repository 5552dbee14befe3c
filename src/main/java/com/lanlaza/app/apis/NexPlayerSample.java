/*
 * Drives one engine instance through open, start, seek, stop and close, and mirrors its state on
 * screen. onCreate reads the clip or list, binds views and listeners, creates the engine and
 * starts; startPlayEx opens on a worker thread, and the open completion posts
 * ContentOpenedRunnable to start playback. Engine callbacks post their view work to mHandler as
 * small tasks that share this activity's fields. Ending is a chain: the stop completion posts a
 * close, and the close completion finishes, reopens or asks for the next video depending on
 * quitPlayer, mOpenOnClose, endOfContent and mPlayerState.
 */
package com.lanlaza.app.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlaza.app.nbx.info.NxbInfo;
import com.lanlaza.nexplayerengine.NexCaptionRenderer;
import com.lanlaza.nexplayerengine.NexCaptionRendererForTimedText;
import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexEIA708CaptionView;
import com.lanlaza.nexplayerengine.NexEIA708Struct;
import com.lanlaza.nexplayerengine.NexID3TagInformation;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.android.R;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.network.DeleteManager;
import com.obbeno.util.CommonUtils;

import java.util.ArrayList;

/**
 * The online player. Started by PlayerFrame and VideoCached with the extras svi (VideoInfo),
 * premium and trigger, it plays the clip's HLS stream; started by NxbView with theSimpleUrl,
 * wholelist and selectedItem, it plays that stream and can step through the list. The engine
 * reports through {@link NexPlayer.IListener}; the package classes it creates are its tasks and
 * listeners. RecommendationActivity adds the recommendation plate, the share popup, downloads
 * and the resume prompt.
 */
public class NexPlayerSample extends RecommendationActivity implements NexPlayer.IListener {

	/**
	 * Where the end of the content (or an error) stands: BEGINNING_OF_COMPLETE from the end of
	 * content until the player is closed, then END_OF_COMPLETE; END_OF_ONERROR once an error has
	 * closed it. Play/pause and previous/next act only in the two END_OF states.
	 */
	public enum PLAYER_FLOW_STATE {
		BEGINNING_OF_COMPLETE, END_OF_COMPLETE, BEGINNING_OF_ONERROR, END_OF_ONERROR
	}

	// engine
	NexPlayer mNexPlayer;
	NexEIA708Struct mEIA708CC;
	NexContentInformation mContentInfo = new NexContentInformation();
	NexID3TagInformation mTimedMeta;
	/**
	 * Live seekable window as [start, end], refreshed by onTime and the seek buttons; tasks read
	 * it when they run, not when they are posted.
	 */
	long[] mSeekableRange;
	/**
	 * Starts in an END_OF state, so the controls that depend on the flow state work before any
	 * content has ended.
	 */
	PLAYER_FLOW_STATE mPlayerState = PLAYER_FLOW_STATE.END_OF_COMPLETE;

	// views
	ViewGroup mParentView;
	View mBlackScreen;
	ImageView mImageView;
	ImageView mThumbnailView;
	NexCaptionRenderer mCEA608Renderer;
	NexEIA708CaptionView mCEA708Renderer;
	NexCaptionRendererForTimedText mCaptionRendererFor3GPP;
	NexCaptionRendererForTimedText mCaptionRendererForWebVTT;
	TextView mLyricTextView;
	TextView mLyricView;
	TextView mTimedMetaTextView;
	TextView mErrorView;
	View mProgressLayout;
	TextView mProgressTextView;
	TextView mTitleView;
	TextView mSubtitleView;
	TextView mCurrentTimeView;
	TextView mDurationView;
	SeekBar mSeekBar;
	View mPlayPauseButton;
	View mPreviousButton;
	View mRewindButton;
	View mFastForwardButton;
	View mNextButton;
	View mGoToLiveButton;
	TextView mVideoOnOffButton;
	View mContentInfoButton;
	View mBrightnessButton;

	// playback state
	int mCaptionMode = 0;
	/**
	 * Pending seek target in ms, or -1 for none. It is set while a seek or buffering is in
	 * progress and issued by the seek completion.
	 */
	int mSeekPoint = -1;
	/**
	 * Start of the live window, added to bar positions for live seeks.
	 */
	int mSeekbarCriterion = 0;
	/**
	 * Seconds moved per fast-forward tap, multiplied by 1000 when used.
	 */
	int mSeekOffset = 10;
	/**
	 * Bar length for live content: the window's end minus its start.
	 */
	int mSeekbarMaxLength = 0;
	/**
	 * When this is 1 and mUseExternalPD is set, fast-forward is limited to
	 * mExternalPDBufferDuration; stopDownload resets it to 0.
	 */
	int mCanStartDownload = 0;
	int mExternalPDBufferDuration = 0;
	int mStoreTrackBW = 0;
	int mCurrentAudioStream = 0;
	int mCurrentVideoStream = 0;
	int mCurrentTextStream = 0;
	int mDisplayedWidth;
	int mDisplayedHeight;
	int mLeftMargin;
	int mTopMargin;
	int mVideoWidth;
	int mVideoHeight;
	/**
	 * Set by the open completion when the media duration is 0 or less.
	 */
	boolean mIsLive = false;
	/**
	 * True from a seek request until its completion; meanwhile onTime leaves the bar alone, so the
	 * bar does not jump back.
	 */
	boolean mIsSeeking = false;
	/**
	 * Set by onBufferingBegin and cleared by clearBufferStatus; seeks requested while it is set
	 * are queued in mSeekPoint.
	 */
	boolean mIsBuffering = false;
	boolean mAudioInitEnd = false;
	boolean mNoti608Channel = false;
	boolean mIsVideoVisible = true;
	boolean mUseExternalPD = false;
	/**
	 * When set, the next start uses the seek bar position instead of mStartSec, and the flag is
	 * then cleared.
	 */
	boolean mNeedStartSeekBarTime = false;
	/**
	 * True between onResume and onPause; the open completion starts playback only while it is set.
	 */
	boolean mIsFocus = false;
	/**
	 * Asks onResume to start or resume playback that was paused, or deferred for lack of focus.
	 */
	boolean mNeedResume = false;
	/**
	 * When set, the seek completion and the buffering-end callback pause playback.
	 */
	boolean mIsHeadsetRemoved = false;
	boolean mStoreCacheData = false;
	boolean mRetrieveCacheData = false;
	boolean mUseUDP = false;
	boolean isUse3GPPTT = false;
	boolean isUseTTML = false;
	boolean isUseWebVTT = false;
	/** Set when the player is leaving: the stop that follows closes it and finishes. */
	boolean quitPlayer = false;
	/** Set when another content was picked: the close that follows opens it. */
	boolean mOpenOnClose = false;
	double mBufferTime = 1.5;
	CharSequence mSubtitleName = "";

	// what to play
	ArrayList<String> mFileList;
	ArrayList<NxbInfo> mNxbWholeList;
	int mSelectedItem;
	boolean premium;
	String trigger;

	private NoisyAudioReceiver mNoisyReceiver;
	private int mTickCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nexplayer_sample);

		Intent intent = getIntent();
		// svi decides the source. When present, it fills the recommendation record and the stream
		// path is built from it; when absent, the path and list come as plain extras.
		svi = (VideoInfo) intent.getSerializableExtra("svi");
		premium = intent.getBooleanExtra("premium", false);
		trigger = intent.getStringExtra("trigger");
		if (svi != null) {
			allowdownload = "true".equalsIgnoreCase(svi.getValue("allowdownload"));
			currentPlayerRecommendationVideo.setVideoId(svi.getValue("cid"));
			currentPlayerRecommendationVideo.setTitle(svi.getValue("caption"));
			currentPlayerRecommendationVideo.setDisplayId(svi.getValue("cid"));
			currentPlayerRecommendationVideo.setUrl(svi.getValue("tver"));
			currentPlayerRecommendationVideo.setImageUrl(svi.getValue("type"));
			currentPlayerRecommendationVideo.setDownloadable(allowdownload);
			// the duration text, as onActivityResult sets it for a fetched clip
			currentPlayerRecommendationVideo.setThumbnailId(svi.isComplete()
					? CommonUtils.formatDuration(svi.getDurationSeconds()) : "");
			// May be null when the clip has no HLS file; startPlayEx then shows an error instead
			// of opening.
			mCurrentPath = buildStreamPath(svi);
		} else {
			mCurrentPath = intent.getStringExtra("theSimpleUrl");
			mNxbWholeList = intent.getParcelableArrayListExtra("wholelist");
			mSelectedItem = intent.getIntExtra("selectedItem", 0);
		}

		// Views are bound before the engine is created, because the renderer and the 708 view are
		// handed to the engine below.
		findViews();
		setOperationView();
		setVisibilityLayout();
		setVideoRendererView();
		setRecommendationView();
		listRecommendation();

		mNexPlayer = new NexPlayer();
		mNexPlayer.init(this, 0);
		mNexPlayer.setListener(this);
		mVideoRendererView.setListener(new VideoRendererListener(this));
		mVideoRendererView.init(mNexPlayer);
		// The 708 decoder is shared: CEA708CaptionRunnable feeds it and sets it on the renderer
		// again.
		mEIA708CC = new NexEIA708Struct();
		mCEA708Renderer.setEIA708CC(mEIA708CC);

		mNoisyReceiver = new NoisyAudioReceiver(this);
		IntentFilter noisy = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// The flag form with RECEIVER_NOT_EXPORTED is used from API 33, where that constant
		// exists; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mNoisyReceiver, noisy, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mNoisyReceiver, noisy);
		}

		// The controls are shown and their hide timer is armed before playback starts.
		setControllerVisibility(true);
		startPlay();
	}

	/**
	 * The clip's HLS stream, with the app's ids as query parameters; null when the clip has no
	 * HLS file. The CDN host is used unless the config's disable.cdn says otherwise.
	 */
	String buildStreamPath(VideoInfo info) {
		if (!info.hasHlsFile()) {
			return null;
		}
		// getKeyValue defaults to "0", so with no setting the CDN is used; any other value turns
		// it off.
		boolean cdn = "0".equalsIgnoreCase(((ObbenoApplication) getApplication()).getKeyValue("disable.cdn", "0"));
		return info.buildStreamUrl(cdn, EventTracker.appId, EventTracker.appVersion,
				EventTracker.appSessionId, EventTracker.getInstance().videoSessionId);
	}

	private void findViews() {
		mParentView = (ViewGroup) findViewById(R.id.nex_parent);
		mVideoRendererView = (NexVideoRenderer) findViewById(R.id.nex_renderer);
		mBlackScreen = findViewById(R.id.nex_black_screen);
		mImageView = (ImageView) findViewById(R.id.nex_audio_image);
		mThumbnailView = (ImageView) findViewById(R.id.thumnailView);
		mCEA608Renderer = (NexCaptionRenderer) findViewById(R.id.nex_cea608);
		mCEA708Renderer = (NexEIA708CaptionView) findViewById(R.id.nex_cea708);
		mCaptionRendererFor3GPP = (NexCaptionRendererForTimedText) findViewById(R.id.nex_3gpp);
		mCaptionRendererForWebVTT = (NexCaptionRendererForTimedText) findViewById(R.id.nex_webvtt);
		mLyricTextView = (TextView) findViewById(R.id.nex_lyric);
		// One lyric view, known to the tasks under two names.
		mLyricView = mLyricTextView;
		mTimedMetaTextView = (TextView) findViewById(R.id.nex_timed_meta);
		mErrorView = (TextView) findViewById(R.id.nex_error);
		mProgressLayout = findViewById(R.id.nex_progress_layout);
		mProgressTextView = (TextView) findViewById(R.id.nex_progress_text);
		mVisibilityLayout = (ViewGroup) findViewById(R.id.nex_controls);
		mTitleView = (TextView) findViewById(R.id.nex_title);
		mSubtitleView = (TextView) findViewById(R.id.nex_subtitle);
		mCurrentTimeView = (TextView) findViewById(R.id.nex_current_time);
		mDurationView = (TextView) findViewById(R.id.nex_duration);
		mSeekBar = (SeekBar) findViewById(R.id.nex_seekbar);
		mPlayPauseButton = findViewById(R.id.nex_play_pause);
		mPreviousButton = findViewById(R.id.nex_previous);
		mRewindButton = findViewById(R.id.nex_rewind);
		mFastForwardButton = findViewById(R.id.nex_fast_forward);
		mNextButton = findViewById(R.id.nex_next);
		mGoToLiveButton = findViewById(R.id.nex_go_to_live);
		mVideoOnOffButton = (TextView) findViewById(R.id.nex_video_on_off);
		mContentInfoButton = findViewById(R.id.nex_content_info);
		mBrightnessButton = findViewById(R.id.nex_brightness);

		mVideoRendererView.setOnClickListener(new RendererControlsToggleListener(this));
		mBlackScreen.setOnClickListener(new BlackScreenControlsToggleListener(this));
		mImageView.setOnClickListener(new AudioImageControlsToggleListener(this));
		mBrightnessButton.setOnClickListener(new BrightnessClickListener(this));
		mContentInfoButton.setOnClickListener(new ContentInfoClickListener(this));
		mVideoOnOffButton.setOnClickListener(new VideoOnOffClickListener(this));
		mSeekBar.setOnSeekBarChangeListener(new SeekBarReleaseListener(this));
		mPreviousButton.setOnClickListener(new PreviousClickListener(this));
		mRewindButton.setOnClickListener(new RewindClickListener(this));
		mNextButton.setOnClickListener(new NextClickListener(this));
		mFastForwardButton.setOnClickListener(new FastForwardClickListener(this));
		mPlayPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		mGoToLiveButton.setOnClickListener(new GoToLiveClickListener(this));
	}

	// ---- RecommendationActivity hooks ----

	/**
	 * Opens the current path on a worker thread; the engine's OPEN completion starts playback.
	 */
	@Override
	protected void startPlayEx() {
		if (mCurrentPath == null) {
			mHandler.post(new ErrorTextRunnable(this, getString(R.string.lanlaza_no_stream)));
			// Marked END_OF_ONERROR so the controls that depend on the flow state stay usable.
			mPlayerState = PLAYER_FLOW_STATE.END_OF_ONERROR;
			return;
		}
		// Clearing these first keeps a leftover end-of-content or reopen request from acting on
		// this open's later close.
		endOfContent = false;
		mOpenOnClose = false;
		mHandler.post(new ShowProgressRunnable(this, getString(R.string.lanlaza_buffering)));
		// A new thread is used for each open; its result arrives in onAsyncCmdComplete.
		new Thread(new OpenPlayerRunnable(this)).start();
	}

	@Override
	protected int currentPosition() {
		return mNexPlayer == null ? 0 : mNexPlayer.getCurrentPosition();
	}

	@Override
	protected void changePlayerStatusPause() {
		if (mNexPlayer != null && mNexPlayer.getState() == NexPlayer.NEXPLAYER_STATE_PLAY) {
			// Run directly rather than posted, so the pause takes effect before the caller
			// continues.
			new PausePlayerRunnable(this).run();
		}
	}

	@Override
	protected void changePlayerStatusPlay() {
		if (mNexPlayer != null && mNexPlayer.getState() == NexPlayer.NEXPLAYER_STATE_PAUSE) {
			mNexPlayer.resume();
			new PauseIconRunnable(this).run();
		}
	}

	/**
	 * No clip queued by the ad session: the next entry of NxbView's list, or the end of the
	 * online player.
	 */
	@Override
	protected void onPlayNextVideo() {
		if (mNxbWholeList != null) {
			// Mode 0 moves one entry forward, wrapping to the first.
			getNextContentPath(0);
			resetPlayer();
			startPlay();
		} else {
			finishPlayer();
		}
	}

	/**
	 * Saves where the clip stands, stops and closes the engine, then finishes.
	 */
	@Override
	protected void finishPlayer() {
		// The state is read before quitPlayer() is called, so the branches below follow the state
		// playback was in.
		int state = mNexPlayer.getState();
		if (svi != null && (state == NexPlayer.NEXPLAYER_STATE_PLAY || state == NexPlayer.NEXPLAYER_STATE_PAUSE)) {
			// Only a clip from svi has a saved position, and only while it is playing or paused.
			saveLastPosition();
		}
		quitPlayer();
		if (state == NexPlayer.NEXPLAYER_STATE_PLAY || state == NexPlayer.NEXPLAYER_STATE_PAUSE) {
			mHandler.post(new QuitPlayerRunnable(this));
		} else if (state == NexPlayer.NEXPLAYER_STATE_STOP) {
			// A stopped engine needs only the close; with quitPlayer set, the close completion
			// calls finish().
			quitPlayer = true;
			mHandler.post(new ClosePlayerRunnable(this));
		} else {
			// Any other state finishes at once, without waiting for a callback.
			finish();
		}
	}

	/**
	 * Scale mode 2 fits the video to the renderer, keeping its aspect ratio; any other mode shows
	 * it at its own size, shrunk to fit. Centred either way.
	 */
	@Override
	protected void setPlayerOutputPosition(int scaleMode) {
		// Does nothing until the video size is known and the renderer has been laid out.
		if (mVideoRendererView == null || mVideoWidth <= 0 || mVideoHeight <= 0) {
			return;
		}
		int width = mVideoRendererView.getWidth();
		int height = mVideoRendererView.getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		// The smaller ratio fits both sides: a 1920x1080 video in a 1280x720 view gives 0.667 and
		// an output of 1280x720.
		float scale = Math.min((float) width / mVideoWidth, (float) height / mVideoHeight);
		if (scaleMode != 2) {
			// Outside mode 2 the video is never enlarged: 640x360 in a 1280x720 view stays 640x360
			// at offset (320, 180).
			scale = Math.min(scale, 1f);
		}
		int outWidth = (int) (mVideoWidth * scale);
		int outHeight = (int) (mVideoHeight * scale);
		mVideoRendererView.setOutputPos((width - outWidth) / 2, (height - outHeight) / 2, outWidth, outHeight);
	}

	/**
	 * A clip fetched by PlayerFetchInfo (recommendation or ad session) replaces the one playing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// svi already holds the new clip here, since the path is built from it.
		if (requestCode == 100 && resultCode == 200) {
			mCurrentPath = buildStreamPath(svi);
			mStartSec = 0;
			// the old clip is not resumed: the new one starts once the old one is closed
			mNeedResume = false;
			int state = mNexPlayer.getState();
			// A closed engine can open straight away; otherwise mOpenOnClose makes the stop and
			// close completions reopen it.
			if (state == NexPlayer.NEXPLAYER_STATE_CLOSED) {
				resetPlayer();
				startPlay();
			} else {
				mOpenOnClose = true;
				if (state == NexPlayer.NEXPLAYER_STATE_PLAY || state == NexPlayer.NEXPLAYER_STATE_PAUSE) {
					// Playing or paused content is stopped first; the stop completion posts the
					// close because mOpenOnClose is set.
					mNexPlayer.stop();
				} else {
					mNexPlayer.close();
				}
			}
		}
	}

	// ---- activity ----

	@Override
	protected void onResume() {
		super.onResume();
		DeleteManager.deleting = false;
		mIsFocus = true;
		// A stopped engine is restarted through ResumeStartRunnable; a paused one resumes in
		// place.
		if (mNeedResume) {
			mNeedResume = false;
			if (mNexPlayer.getState() == NexPlayer.NEXPLAYER_STATE_STOP) {
				mHandler.post(new ResumeStartRunnable(this));
			} else {
				changePlayerStatusPlay();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsFocus = false;
		// Only playback that was actually running is paused and marked for resume, so content the
		// user paused stays paused.
		if (mNexPlayer.getState() == NexPlayer.NEXPLAYER_STATE_PLAY) {
			changePlayerStatusPause();
			mNeedResume = true;
		}
	}

	/**
	 * While playing: the title-only stream items; otherwise Preference, Clear cache and About.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared each time because the items depend on the state at the moment the menu opens.
		menu.clear();
		int state = mNexPlayer.getState();
		CommonMenuItems.addCommonMenuItems(menu, this, state == NexPlayer.NEXPLAYER_STATE_PLAY
				|| state == NexPlayer.NEXPLAYER_STATE_PAUSE, mIsLive);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same save, stop and close chain as leaving after the last clip.
		finishPlayer();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mNoisyReceiver);
		cancelscheduleHideBar();
		// release() is called nowhere else in this activity, so the engine stays usable until
		// destruction.
		mNexPlayer.release();
		super.onDestroy();
	}

	// ---- engine callbacks ----

	@Override
	public void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2) {
		switch (command) {
		case NexPlayer.NEXPLAYER_ASYNC_CMD_OPEN:
			// A failed open shows the error, then closes the engine and marks the flow
			// END_OF_ONERROR.
			if (result != 0) {
				mHandler.post(new ErrorTextRunnable(this, getString(R.string.lanlaza_open_failed)));
				mHandler.post(new ErrorCloseRunnable(this));
				break;
			}
			mContentInfo = mp.getContentInfo();
			// A duration of 0 or less is treated as live, which moves fast-forward and onTime onto
			// the seekable window.
			mIsLive = mContentInfo.mMediaDuration <= 0;
			mHandler.post(new ContentOpenedRunnable(this, mContentInfo.mMediaDuration));
			break;
		case NexPlayer.NEXPLAYER_ASYNC_CMD_START:
			// A start clears the buffering overlay and shows the pause icon. List playback gets
			// the list buttons, and a single clip gets its own set.
			EventTracker.getInstance().stopWatch();
			clearBufferStatus();
			mHandler.post(new PauseIconRunnable(this));
			if (mNxbWholeList != null) {
				mHandler.post(new ShowListButtonsRunnable(this));
			} else {
				mHandler.post(new ShowSingleClipButtonsRunnable(this));
			}
			break;
		case NexPlayer.NEXPLAYER_ASYNC_CMD_SEEK:
			// A finished seek first clears mIsSeeking. A queued mSeekPoint is then issued and
			// cleared, and mIsSeeking is set again only if that seek call returned 0.
			mIsSeeking = false;
			EventTracker.getInstance().onSeek();
			if (mSeekPoint >= 0) {
				int point = mSeekPoint;
				mSeekPoint = -1;
				mIsSeeking = mp.seek(point) == 0;
			} else if (mIsHeadsetRemoved) {
				// With no queued seek and the headset removed, playback is paused once the seek
				// lands.
				mHandler.post(new PausePlayerRunnable(this));
			}
			break;
		case NexPlayer.NEXPLAYER_ASYNC_CMD_STOP:
			// Leaving or reopening takes precedence over end of content and error, so those stops
			// close through ClosePlayerRunnable.
			if (quitPlayer || mOpenOnClose) {
				mHandler.post(new ClosePlayerRunnable(this));
			} else if (mPlayerState == PLAYER_FLOW_STATE.BEGINNING_OF_COMPLETE) {
				mHandler.post(new EndOfContentCloseRunnable(this));
			} else {
				// stopped by an error
				mHandler.post(new ErrorCloseRunnable(this));
			}
			break;
		case NexPlayer.NEXPLAYER_ASYNC_CMD_CLOSE:
			// quitPlayer is checked first, so a pending reopen is dropped when the activity is
			// leaving.
			if (quitPlayer) {
				finish();
			} else if (mOpenOnClose) {
				resetPlayer();
				startPlay();
			} else if (endOfContent && mPlayerState == PLAYER_FLOW_STATE.END_OF_COMPLETE) {
				// Only a close that followed end of content through EndOfContentCloseRunnable asks
				// for the next video.
				onRequestNextVideo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEndOfContent(NexPlayer mp) {
		// set first, so that the saved point is the whole clip and the next start is from 0
		endOfContent = true;
		if (svi != null) {
			saveLastPosition();
		}
		mPlayerState = PLAYER_FLOW_STATE.BEGINNING_OF_COMPLETE;
		mHandler.post(new EndOfContentCloseRunnable(this));
	}

	@Override
	public void onError(NexPlayer mp, int errorCode) {
		mHandler.post(new ErrorTextRunnable(this, getString(R.string.lanlaza_play_failed)));
		// The text task is posted before the stop task, so the message is up before the controls
		// reset.
		mHandler.post(new ErrorStopRunnable(this));
	}

	@Override
	public void onTime(NexPlayer mp, int millisec) {
		// While a seek is pending, the bar keeps the user's target instead of the old position.
		if (!mIsSeeking) {
			mSeekBar.setProgress(millisec);
		}
		setTimeText(millisec);
		if (mIsLive) {
			// For live content the window is read again on every tick, and the duration label
			// follows its end.
			mSeekableRange = mp.getSeekableRangeInfo();
			if (mSeekableRange != null) {
				mHandler.post(new LiveDurationRunnable(this));
			}
		}
		// ticks come every 500 ms: one play tick a second
		if (mTickCount++ % 2 != 0) {
			EventTracker.getInstance().onPlayTick();
		}
	}

	@Override
	public void onBufferingBegin(NexPlayer mp) {
		mIsBuffering = true;
		EventTracker.getInstance().startBuffering();
		mHandler.post(new ShowProgressRunnable(this, getString(R.string.lanlaza_buffering)));
	}

	@Override
	public void onBufferingEnd(NexPlayer mp) {
		EventTracker.getInstance().endBuffering();
		clearBufferStatus();
		// A removed headset pauses playback once buffering ends, as it does after a seek.
		if (mIsHeadsetRemoved) {
			mHandler.post(new PausePlayerRunnable(this));
		}
	}

	@Override
	public void onVideoRenderCreate(NexPlayer mp, int width, int height) {
		mHandler.post(new VideoRenderHideImageRunnable(this));
	}

	// ---- helpers of the tasks ----

	void showBrightnessDialog() {
		SeekBar bar = new SeekBar(this);
		bar.setMax(100);
		float current = getWindow().getAttributes().screenBrightness;
		// A negative window brightness means the system default, which the slider shows as the
		// midpoint 50.
		bar.setProgress(current < 0 ? 50 : (int) (current * 100));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// At least 1 percent, so dragging to 0 gives 0.01 rather than 0.
				params.screenBrightness = Math.max(progress, 1) / 100f;
				getWindow().setAttributes(params);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		new AlertDialog.Builder(this).setTitle(R.string.lanlaza_brightness).setView(bar).show();
	}

	void setControllerVisibility(boolean visible) {
		if (visible) {
			// ShowControlsRunnable is posted before ControlsRefreshRunnable, so the layout is
			// visible before it is raised and refreshed; the hide timer restarts on every show.
			mHandler.post(new ShowControlsRunnable(this));
			mHandler.post(new ControlsRefreshRunnable(this));
			scheduleHideBar();
		} else {
			// Cancelling the timer keeps a scheduled hide from running again after this one.
			cancelscheduleHideBar();
			mHandler.post(new HideControlsRunnable(this));
		}
	}

	void setTitleTextView() {
		mTitleView.setText(getCaption());
	}

	void setContentInfoButton() {
		int state = mNexPlayer.getState();
		// INVISIBLE keeps the button's space, so the controls do not shift when it appears.
		mContentInfoButton.setVisibility(state == NexPlayer.NEXPLAYER_STATE_PLAY
				|| state == NexPlayer.NEXPLAYER_STATE_PAUSE ? View.VISIBLE : View.INVISIBLE);
	}

	void setVideoViewButton() {
		mVideoOnOffButton.setText(mIsVideoVisible ? R.string.video_on : R.string.video_off);
	}

	void showCurrentInfoView() {
		// mContentInfo is the one the last open stored; before any open it is a new, unfilled
		// NexContentInformation.
		String info = "URL: " + mCurrentPath
				+ "\nDuration: " + getTimeToString(mContentInfo.mMediaDuration)
				+ "\nVideo: " + mContentInfo.mVideoWidth + "x" + mContentInfo.mVideoHeight
				+ "\nMedia type: " + mContentInfo.mMediaType
				+ "\nLive: " + mIsLive;
		new AlertDialog.Builder(this).setTitle(R.string.lanlaza_content_info).setMessage(info).show();
	}

	void clearCaptionString() {
		// Null data empties each of these renderers; the 708 view is not touched here.
		mCEA608Renderer.SetData(null);
		mCEA608Renderer.invalidate();
		mCaptionRendererFor3GPP.setData(null);
		mCaptionRendererFor3GPP.invalidate();
		mCaptionRendererForWebVTT.setData(null);
		mCaptionRendererForWebVTT.invalidate();
	}

	/**
	 * Steps through NxbView's list: mode 3 goes back one entry, any other mode on one, wrapping.
	 * The close that follows opens the new path.
	 */
	String getNextContentPath(int mode) {
		if (mNxbWholeList != null && mNxbWholeList.size() > 0) {
			int size = mNxbWholeList.size();
			if (mode == 3) {
				// Adding size before subtracting keeps the index non-negative: item 0 of 5 goes
				// back to (0+5-1)%5 = 4.
				mSelectedItem = (mSelectedItem + size - 1) % size;
			} else {
				// The last item wraps: item 4 of 5 gives (4+1)%5 = 0.
				mSelectedItem = (mSelectedItem + 1) % size;
			}
			mCurrentPath = mNxbWholeList.get(mSelectedItem).getUrl();
			mStartSec = 0;
			mOpenOnClose = true;
		}
		// An empty or absent list leaves the path and flags unchanged and returns the current
		// path.
		return mCurrentPath;
	}

	void resetPlayer() {
		mHandler.post(new ResetPlayerRunnable(this));
	}

	/**
	 * The engine has no external progressive download: nothing can be started.
	 */
	void stopDownload() {
		mCanStartDownload = 0;
	}

	void setTimeText(int millisec) {
		mHandler.post(new CurrentTimeTextRunnable(this, millisec));
	}

	void clearBufferStatus() {
		// The flag is cleared at once on the caller's thread, while the overlay is hidden later on
		// the handler.
		mIsBuffering = false;
		mHandler.post(new HideProgressRunnable(this));
	}

	void setVolume() {
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	CharSequence getCaption() {
		// Falls back from the clip caption to the list entry's title, then to the raw path.
		if (svi != null) {
			return svi.getValue("caption");
		}
		// The bound check guards an index that came from the intent.
		if (mNxbWholeList != null && mSelectedItem < mNxbWholeList.size()) {
			String title = mNxbWholeList.get(mSelectedItem).getTitle();
			if (title != null) {
				return title;
			}
		}
		return mCurrentPath;
	}

	void setCurrentInfo() {
		// List or plain URL playback shows the path as the subtitle; a clip from svi shows none.
		mSubtitleName = svi == null ? mCurrentPath : "";
		mHandler.post(new SubtitleTextRunnable(this));
	}

	void setAlbumImage() {
		mAudioInitEnd = true;
		mHandler.post(new AlbumImageRunnable(this));
	}

	void setTimeMetaImage() {
		mHandler.post(new TimedMetaHideImageRunnable(this));
	}

	/**
	 * The charset of an ID3v2 text encoding byte.
	 */
	String getTextEncodingType(int encodingType) {
		switch (encodingType) {
		case 0:
			return "ISO-8859-1";
		case 1:
			return "UTF-16";
		case 2:
			return "UTF-16BE";
		default:
			// Any other byte, 3 included, maps to UTF-8.
			return "UTF-8";
		}
	}

	/**
	 * 65000 ms gives "01:05", 3725000 ms "1:02:05".
	 */
	static String getTimeToString(int millisec) {
		// Negative times show as 00:00.
		int seconds = Math.max(millisec, 0) / 1000;
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		// Hours appear only from one hour up, and are not zero-padded.
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}
}
