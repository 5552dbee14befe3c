package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the NexPlayer SDK's timed-text caption view (3GPP, TTML, WebVTT; the native engine
 * can't be had). It holds the last caption handed to it; the stand-in engine produces none.
 */
public class NexCaptionRendererForTimedText extends View {
	protected NexClosedCaption mCaption;

	public NexCaptionRendererForTimedText(Context context) {
		super(context);
	}

	public NexCaptionRendererForTimedText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(NexClosedCaption caption) {
		mCaption = caption;
	}
}
