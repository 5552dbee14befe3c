/*
 * Back key on the error view: dismisses the dialog, clears its references and closes VideoCached;
 * other keys are left unconsumed.
 */
package com.obbeno.player;

import android.view.KeyEvent;
import android.view.View;

final class ExitOnBackKeyListener implements View.OnKeyListener {
	ExitOnBackKeyListener(VideoCached cachedVideo) {
		this.cachedVideo = cachedVideo;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cachedVideo.errorDialog.dismiss();
			cachedVideo.errorDialogView = null;
			cachedVideo.errorDialog = null;
			// With adRequestPending true, VideoCachedHandler skips sendGetAd and playnow on
			// messages 0 and 5.
			cachedVideo.adRequestPending = true;
			cachedVideo.finish();
			result = true;
		}

		return result;
	}

	final VideoCached cachedVideo;
}
