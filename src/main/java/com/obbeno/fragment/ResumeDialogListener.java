/*
 * Resumes from the recorded time: recordedTime is parsed, narrowed to int, stored as the player's
 * position and passed to startplay, then the dialog is cancelled.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

import com.obbeno.util.CommonUtils;

final class ResumeDialogListener implements DialogInterface.OnClickListener {
	final SecondVideoPlayer player;

	ResumeDialogListener(SecondVideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.position = (int) CommonUtils.parseDurationMillis(player.recordedTime);
		player.startplay(player.position);
		dialog.cancel();
	}
}
