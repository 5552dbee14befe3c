package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Stand-in for the NexPlayer SDK engine, a native streaming player that can't be had. It hands
 * on to android.media.MediaPlayer, so that open, start, pause, resume, seek, stop and close
 * really change its state, and it reports back through {@link IListener} as the real engine
 * does: every command completes asynchronously (onAsyncCmdComplete), posted on the thread that
 * called {@link #init}. Commands may be issued from any thread.
 *
 * States (getState): 1 closed, 2 stopped (opened, not playing), 3 playing, 4 paused.
 * No captions, timed metadata, bitrate switching or live windows: those calls are accepted
 * and ignored.
 */
public class NexPlayer {

	public static final int NEXPLAYER_STATE_NONE = 0;
	public static final int NEXPLAYER_STATE_CLOSED = 1;
	public static final int NEXPLAYER_STATE_STOP = 2;
	public static final int NEXPLAYER_STATE_PLAY = 3;
	public static final int NEXPLAYER_STATE_PAUSE = 4;

	public static final int NEXPLAYER_ASYNC_CMD_OPEN = 1;
	public static final int NEXPLAYER_ASYNC_CMD_START = 2;
	public static final int NEXPLAYER_ASYNC_CMD_STOP = 3;
	public static final int NEXPLAYER_ASYNC_CMD_PAUSE = 4;
	public static final int NEXPLAYER_ASYNC_CMD_RESUME = 5;
	public static final int NEXPLAYER_ASYNC_CMD_SEEK = 6;
	public static final int NEXPLAYER_ASYNC_CMD_CLOSE = 7;

	/** getContentInfoInt index of the duration in ms. */
	public static final int CONTENT_INFO_INDEX_MEDIA_DURATION = 1;

	public static final int NEXERROR_NONE = 0;
	public static final int NEXERROR_INVALID_STATE = 1;
	public static final int NEXERROR_OPEN_FAILED = 2;
	public static final int NEXERROR_PLAYBACK = 3;

	private static final int TIME_INTERVAL_MS = 500;

	/**
	 * What the engine reports to the application.
	 */
	public interface IListener {
		void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2);
		void onEndOfContent(NexPlayer mp);
		void onError(NexPlayer mp, int errorCode);
		void onTime(NexPlayer mp, int millisec);
		void onBufferingBegin(NexPlayer mp);
		void onBufferingEnd(NexPlayer mp);
		void onVideoRenderCreate(NexPlayer mp, int width, int height);
	}

	private MediaPlayer mMediaPlayer;
	private Handler mHandler;
	private IListener mListener;
	private NexVideoRenderer mRenderer;
	private volatile int mState = NEXPLAYER_STATE_NONE;
	private boolean mStarted;
	private NexContentInformation mContentInfo = new NexContentInformation();
	private int mPendingSeek = -1;

	private final Runnable mTimeTick = new Runnable() {
		@Override
		public void run() {
			if (mState == NEXPLAYER_STATE_PLAY) {
				if (mListener != null) {
					mListener.onTime(NexPlayer.this, getCurrentPosition());
				}
				mHandler.postDelayed(this, TIME_INTERVAL_MS);
			}
		}
	};

	public NexPlayer() {
	}

	/**
	 * Creates the media player on the calling thread; callbacks are delivered there.
	 */
	public boolean init(Context context, int logLevel) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		mHandler = new Handler(looper);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mContentInfo = readContentInfo(mp);
				mState = NEXPLAYER_STATE_STOP;
				report(NEXPLAYER_ASYNC_CMD_OPEN, NEXERROR_NONE);
			}
		});
		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (mPendingSeek >= 0) {
					mPendingSeek = -1;
					report(NEXPLAYER_ASYNC_CMD_SEEK, NEXERROR_NONE);
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mStarted = false;
				mState = NEXPLAYER_STATE_STOP;
				if (mListener != null) {
					mListener.onEndOfContent(NexPlayer.this);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				boolean opening = mState == NEXPLAYER_STATE_CLOSED;
				mMediaPlayer.reset();
				mStarted = false;
				mState = NEXPLAYER_STATE_CLOSED;
				if (opening) {
					report(NEXPLAYER_ASYNC_CMD_OPEN, NEXERROR_OPEN_FAILED);
				} else if (mListener != null) {
					mListener.onError(NexPlayer.this, NEXERROR_PLAYBACK);
				}
				return true;
			}
		});
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (mListener == null) {
					return false;
				}
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					mListener.onBufferingBegin(NexPlayer.this);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					mListener.onBufferingEnd(NexPlayer.this);
				}
				return true;
			}
		});
		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				mContentInfo.mVideoWidth = width;
				mContentInfo.mVideoHeight = height;
				if (mRenderer != null) {
					mRenderer.setVideoSize(width, height);
				}
				if (mListener != null && width > 0 && height > 0) {
					mListener.onVideoRenderCreate(NexPlayer.this, width, height);
				}
			}
		});
		mState = NEXPLAYER_STATE_CLOSED;
		return true;
	}

	public void setListener(IListener listener) {
		mListener = listener;
	}

	public boolean isInitialized() {
		return mMediaPlayer != null;
	}

	public int getState() {
		return mState;
	}

	void setVideoRenderer(NexVideoRenderer renderer) {
		mRenderer = renderer;
	}

	void setDisplay(final SurfaceHolder holder) {
		run(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}
		});
	}

	/**
	 * Opens a stream or file. Only the path is used; the subtitle path, extra info, type,
	 * transport and buffering time of the real engine have no counterpart in MediaPlayer.
	 */
	public int open(final String path, String smiPath, String externalPDPath, int type,
			int transportType, int bufferingTime) {
		if (mState != NEXPLAYER_STATE_CLOSED) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				try {
					mMediaPlayer.setDataSource(path);
					mMediaPlayer.prepareAsync();
				} catch (Exception e) {
					mMediaPlayer.reset();
					report(NEXPLAYER_ASYNC_CMD_OPEN, NEXERROR_OPEN_FAILED);
				}
			}
		});
		return NEXERROR_NONE;
	}

	/**
	 * Starts from msec.
	 */
	public int start(final int msec) {
		if (mState != NEXPLAYER_STATE_STOP) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				if (mState != NEXPLAYER_STATE_STOP) {
					return;
				}
				if (msec > 0) {
					mMediaPlayer.seekTo(msec);
				}
				mMediaPlayer.start();
				mStarted = true;
				mState = NEXPLAYER_STATE_PLAY;
				report(NEXPLAYER_ASYNC_CMD_START, NEXERROR_NONE);
				mHandler.removeCallbacks(mTimeTick);
				mHandler.post(mTimeTick);
			}
		});
		return NEXERROR_NONE;
	}

	public int pause() {
		if (mState != NEXPLAYER_STATE_PLAY) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				if (mState != NEXPLAYER_STATE_PLAY) {
					return;
				}
				mMediaPlayer.pause();
				mState = NEXPLAYER_STATE_PAUSE;
				report(NEXPLAYER_ASYNC_CMD_PAUSE, NEXERROR_NONE);
			}
		});
		return NEXERROR_NONE;
	}

	public int resume() {
		if (mState != NEXPLAYER_STATE_PAUSE) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				if (mState != NEXPLAYER_STATE_PAUSE) {
					return;
				}
				mMediaPlayer.start();
				mState = NEXPLAYER_STATE_PLAY;
				report(NEXPLAYER_ASYNC_CMD_RESUME, NEXERROR_NONE);
				mHandler.removeCallbacks(mTimeTick);
				mHandler.post(mTimeTick);
			}
		});
		return NEXERROR_NONE;
	}

	/**
	 * Returns 0 when the seek is accepted; onAsyncCmdComplete(SEEK) follows.
	 */
	public int seek(final int msec) {
		if (mState != NEXPLAYER_STATE_PLAY && mState != NEXPLAYER_STATE_PAUSE) {
			return NEXERROR_INVALID_STATE;
		}
		int duration = mContentInfo.mMediaDuration;
		if (msec < 0 || (duration > 0 && msec > duration)) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				mPendingSeek = msec;
				mMediaPlayer.seekTo(msec);
			}
		});
		return NEXERROR_NONE;
	}

	/**
	 * Stops playback and keeps the content open: start() plays it again.
	 */
	public int stop() {
		if (mState != NEXPLAYER_STATE_PLAY && mState != NEXPLAYER_STATE_PAUSE) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				if (mStarted) {
					mMediaPlayer.pause();
					mStarted = false;
				}
				mMediaPlayer.seekTo(0);
				mState = NEXPLAYER_STATE_STOP;
				report(NEXPLAYER_ASYNC_CMD_STOP, NEXERROR_NONE);
			}
		});
		return NEXERROR_NONE;
	}

	/**
	 * Closes the content; open() may follow.
	 */
	public int close() {
		if (mMediaPlayer == null) {
			return NEXERROR_INVALID_STATE;
		}
		run(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayer == null) {
					return;
				}
				mMediaPlayer.reset();
				mStarted = false;
				mPendingSeek = -1;
				mState = NEXPLAYER_STATE_CLOSED;
				report(NEXPLAYER_ASYNC_CMD_CLOSE, NEXERROR_NONE);
			}
		});
		return NEXERROR_NONE;
	}

	/**
	 * Frees the media player; the engine can't be used afterwards.
	 */
	public void release() {
		run(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayer != null) {
					mHandler.removeCallbacks(mTimeTick);
					mMediaPlayer.release();
					mMediaPlayer = null;
					mState = NEXPLAYER_STATE_NONE;
				}
			}
		});
	}

	public int getCurrentPosition() {
		if (mMediaPlayer == null || mState == NEXPLAYER_STATE_CLOSED || mState == NEXPLAYER_STATE_NONE) {
			return 0;
		}
		return mMediaPlayer.getCurrentPosition();
	}

	public NexContentInformation getContentInfo() {
		return mContentInfo;
	}

	public int getContentInfoInt(int index) {
		if (index == CONTENT_INFO_INDEX_MEDIA_DURATION) {
			return mContentInfo.mMediaDuration;
		}
		return 0;
	}

	/**
	 * {start, end} in ms of what can be sought: the whole content here.
	 */
	public long[] getSeekableRangeInfo() {
		if (mState == NEXPLAYER_STATE_CLOSED || mState == NEXPLAYER_STATE_NONE) {
			return null;
		}
		return new long[] { 0, mContentInfo.mMediaDuration };
	}

	/** Engine tuning (properties of the native engine): ignored. */
	public int setProperties(int property, int value) {
		return NEXERROR_NONE;
	}

	/** Track selection by bitrate (not in MediaPlayer): ignored. */
	public int setVideoBitrates(int[] bitrates, int count) {
		return NEXERROR_NONE;
	}

	/**
	 * Video output on or off; the sound goes on either way.
	 */
	public int videoOnOff(final boolean on) {
		run(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayer != null && mRenderer != null) {
					mMediaPlayer.setDisplay(on ? mRenderer.getHolder() : null);
				}
			}
		});
		return NEXERROR_NONE;
	}

	private NexContentInformation readContentInfo(MediaPlayer mp) {
		NexContentInformation info = new NexContentInformation();
		int duration = mp.getDuration();
		info.mMediaDuration = duration > 0 ? duration : 0;
		info.mVideoWidth = mp.getVideoWidth();
		info.mVideoHeight = mp.getVideoHeight();
		boolean audio = false;
		boolean video = false;
		try {
			MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
			for (int i = 0; tracks != null && i < tracks.length; i++) {
				int type = tracks[i].getTrackType();
				audio |= type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
				video |= type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
			}
		} catch (Throwable e) {
			// no track information from this MediaPlayer
		}
		// Unknown tracks count as audio and video.
		if (audio == video) {
			info.mMediaType = 3;
		} else {
			info.mMediaType = audio ? 1 : 2;
		}
		return info;
	}

	private void report(final int command, final int result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAsyncCmdComplete(NexPlayer.this, command, result, 0, 0);
				}
			}
		});
	}

	private void run(Runnable r) {
		if (Looper.myLooper() == mHandler.getLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}
}
