/*
 * Seek bar handler: touching the bar sets finished and cancels the progress task. Releasing it
 * seeks the media player, restarts the task and reschedules the bar hide.
 */
package com.obbeno.fragment;

import android.widget.SeekBar;

import com.obbeno.analytics.EventTracker;
import com.obbeno.util.CommonUtils;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final SecondVideoPlayer player;

	SeekBarListener(SecondVideoPlayer videoPlayer) { this.player = videoPlayer; }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (this.player.mediaPlayer != null) {
			int pos = seekBar.getProgress();
			EventTracker.getInstance().onSeek();
			this.player.finished = false;

			// Progress counts seconds, so a value of 75 seeks to 75000 ms.
			this.player.mediaPlayer.seekTo(pos * 1000);
			com.flurry.android.b_2.b("seek_clicked");
			if (this.player.progressTask == null) {
				this.player.progressTask = this.player.new ProgressTask();
				this.player.handler.postDelayed(this.player.progressTask, 100L);
			}
			this.player.scheduleHideBar();
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.player.finished = true;
		if (this.player.progressTask != null) {
			this.player.progressTask.cancel();
			this.player.progressTask = null;
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// startTime grows by one on each progress change while finished is false, so not while the
		// user holds the bar.
		if (!this.player.finished)
			this.player.startTime += 1L;
		// Only user changes update the time label.
		if (fromUser)
			this.player.currentTimeView.setText(CommonUtils.formatDuration(progress));
	}
}
