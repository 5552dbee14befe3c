package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the NexPlayer SDK's CEA-608 caption view (the native engine can't be had). It
 * holds the last caption handed to it; the stand-in engine produces no captions, so it draws
 * nothing.
 */
public class NexCaptionRenderer extends View {
	protected NexClosedCaption mCaption;

	public NexCaptionRenderer(Context context) {
		super(context);
	}

	public NexCaptionRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetData(NexClosedCaption caption) {
		mCaption = caption;
	}
}
