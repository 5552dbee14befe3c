/*
 * Toggles the player's control container: hiding it cancels the scheduled auto-hide, and showing
 * it schedules a new one.
 */
package com.obbeno.fragment;

import android.view.View;

final class ControlBarToggleListener implements View.OnClickListener
{
	final SecondVideoPlayer player;

	ControlBarToggleListener(SecondVideoPlayer videoPlayer)
	{
		this.player = videoPlayer;
	}

	@Override
	public final void onClick(View v) {
		if (this.player.playerContainer.isShown()) {
			// INVISIBLE keeps the container's space in the layout.
			this.player.playerContainer.setVisibility(View.INVISIBLE);
			this.player.cancelscheduleHideBar();
		} else {
			this.player.playerContainer.setVisibility(View.VISIBLE);
			this.player.scheduleHideBar();
		}
	}
}
