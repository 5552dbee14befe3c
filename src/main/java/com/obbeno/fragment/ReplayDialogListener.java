/*
 * Dialog button handler that resets the player's stored position to 0, restarts playback from
 * there and cancels the dialog.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ReplayDialogListener implements DialogInterface.OnClickListener {
	final SecondVideoPlayer player;

	ReplayDialogListener(SecondVideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.position = 0;
		player.startplay(player.position);
		dialog.cancel();
	}
}
