package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the NexPlayer SDK's video view (the native renderer can't be had): a SurfaceView
 * that the stand-in engine's MediaPlayer draws on. It keeps the output rectangle the application
 * sets and reports surface, size and rectangle changes through {@link IListener}.
 */
public class NexVideoRenderer extends SurfaceView implements SurfaceHolder.Callback {

	public interface IListener {
		void onDisplayedRectChanged();
		void onFirstVideoRenderCreate();
		void onSizeChanged();
		void onVideoSizeChanged();
	}

	private NexPlayer mPlayer;
	private IListener mListener;
	private final Rect mDisplayedRect = new Rect();
	private int mVideoWidth;
	private int mVideoHeight;
	private boolean mSurfaceCreated;

	public NexVideoRenderer(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public NexVideoRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Binds the engine: it draws on this view and tells it the video size.
	 */
	public void init(NexPlayer player) {
		mPlayer = player;
		player.setVideoRenderer(this);
		if (mSurfaceCreated) {
			player.setDisplay(getHolder());
		}
	}

	public void setListener(IListener listener) {
		mListener = listener;
	}

	/**
	 * Sets where the video is drawn, relative to this view.
	 */
	public void setOutputPos(int left, int top, int width, int height) {
		mDisplayedRect.set(left, top, left + width, top + height);
		if (mListener != null) {
			mListener.onDisplayedRectChanged();
		}
	}

	public Rect getDisplayedRect() {
		return new Rect(mDisplayedRect);
	}

	public void getVideoSize(Point size) {
		size.x = mVideoWidth;
		size.y = mVideoHeight;
	}

	void setVideoSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		if (mListener != null) {
			mListener.onVideoSizeChanged();
		}
	}

	/**
	 * The real renderer clears its last frame; the surface here is redrawn by MediaPlayer.
	 */
	public void clearCanvas() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceCreated = true;
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
		if (mListener != null) {
			mListener.onFirstVideoRenderCreate();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceCreated = false;
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.onSizeChanged();
		}
	}
}
