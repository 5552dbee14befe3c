/*
 * Click handler that switches VideoCached to the My Videos view, then dismisses the download
 * dialog.
 */
package com.obbeno.player;

import android.view.View;

final class MyVideosClickListener implements View.OnClickListener {
	MyVideosClickListener(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final void onClick(View v) {
		cachedVideo.switchToMyVideos();
		cachedVideo.downloadDialog.dismiss();
	}

	final VideoCached cachedVideo;
}
