/*
 * Toggles the download screen's downloadCancelled flag on each click, ignoring which button fired,
 * so two clicks restore the starting value.
 */
package com.obbeno.player;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final VideoCached cachedVideo;
	DialogClickListener(VideoCached vc){
		this.cachedVideo = vc;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (cachedVideo.downloadCancelled){
			cachedVideo.downloadCancelled = false;
		} else {
			cachedVideo.downloadCancelled = true;
		}
	}

}
