package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the NexPlayer SDK's CEA-708 caption view (the native engine can't be had). It
 * holds the decoder it is given; the stand-in engine sends no caption bytes.
 */
public class NexEIA708CaptionView extends View {
	protected NexEIA708Struct mEIA708CC;
	protected boolean mValidateUpdate;

	public NexEIA708CaptionView(Context context) {
		super(context);
	}

	public NexEIA708CaptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEIA708CC(NexEIA708Struct cc) {
		mEIA708CC = cc;
	}

	public void setValidateUpdate(boolean update) {
		mValidateUpdate = update;
	}
}
