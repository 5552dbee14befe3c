/*
 * When the dialog is cancelled, marks the player paused, stops playback and the progress task, and
 * sets result code 100 with an Intent naming PlayerFrame. It then finishes the player and cancels
 * the dialog.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitCancelListener implements DialogInterface.OnCancelListener {
	final SecondVideoPlayer player;

	ExitCancelListener(SecondVideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		player.paused = true;
		if (player.mediaPlayer.isPlaying()) {
			player.mediaPlayer.stop();
		}
		// Nulling the task tells other handlers that no progress updates are posted.
		if (player.progressTask != null) {
			player.progressTask.cancel();
			player.progressTask = null;
		}

		Intent intent = new Intent(player, PlayerFrame.class);
		player.setResult(100, intent);
		player.finish();
		dialog.cancel();
	}
}
