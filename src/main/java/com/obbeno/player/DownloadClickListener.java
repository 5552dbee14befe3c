/*
 * Click handler that hands straight to VideoCached.downloadVideo to start a download.
 */
package com.obbeno.player;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	DownloadClickListener(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final void onClick(View view) {
		cachedVideo.downloadVideo();
	}

	final VideoCached cachedVideo;
}
