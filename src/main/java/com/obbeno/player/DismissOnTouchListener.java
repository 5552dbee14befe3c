/*
 * Closes the download dialog on any touch; returning false lets the touch still reach the view,
 * and the dialog reference stays set.
 */
package com.obbeno.player;

import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements View.OnTouchListener {
	DismissOnTouchListener(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		cachedVideo.downloadDialog.dismiss();
		return false;
	}

	final VideoCached cachedVideo;
}
