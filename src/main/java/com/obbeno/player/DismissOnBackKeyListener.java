/*
 * Back-key handler for the download dialog: it dismisses the dialog, drops the reference and
 * consumes the key; every other key passes through unhandled.
 */
package com.obbeno.player;

import android.view.KeyEvent;
import android.view.View;

final class DismissOnBackKeyListener implements View.OnKeyListener {
	DismissOnBackKeyListener(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cachedVideo.downloadDialog.dismiss();
			cachedVideo.downloadDialog = null;
			result = true;
		}

		return result;
	}

	final VideoCached cachedVideo;
}
