/*
 * Play/pause button handler: on each release it flips popupShown and swaps the icon. When
 * popupShown was true it starts playback and its progress task; otherwise it pauses both.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;

final class PlayPauseTouchListener implements View.OnTouchListener
{
	final SecondVideoPlayer player;

	PlayPauseTouchListener(SecondVideoPlayer videoPlayer)
	{
		this.player = videoPlayer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		this.player.scheduleHideBar();
		ImageView view = (ImageView)v;
		// Action 1 is ACTION_UP; other actions only reschedule the bar hide above.
		if (event.getAction() == 1) {
			if (this.player.popupShown) {
				this.player.mediaPlayer.start();
				// The null check keeps a single progress task posted at a time.
				if (this.player.progressTask == null) {
					this.player.progressTask = this.player.new ProgressTask();
					this.player.handler.postDelayed(this.player.progressTask, 100L);
				}
				view.setImageResource(R.drawable.player_vp_pause);
			}
			else {
				if (this.player.mediaPlayer.isPlaying()) {
					this.player.mediaPlayer.pause();
				}
				if (this.player.progressTask != null) {
					this.player.progressTask.cancel();
					this.player.progressTask = null;
				}
				view.setImageResource(R.drawable.player_icon);
			}
			this.player.popupShown = !this.player.popupShown;
		}
		// Returning true consumes every touch, so the view's click handling is not reached.
		return true;
	}
}
