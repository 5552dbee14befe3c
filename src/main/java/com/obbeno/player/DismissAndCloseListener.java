/*
 * Error-dialog button handler that dismisses the dialog and then closes the VideoCached activity.
 */
package com.obbeno.player;

import android.view.View;

final class DismissAndCloseListener implements View.OnClickListener {
	DismissAndCloseListener(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public void onClick(View v) {
		cachedVideo.errorDialog.dismiss();
		cachedVideo.finish();
	}

	final VideoCached cachedVideo;
}
