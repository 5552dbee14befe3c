/*
 * Toggles the video surface between two sizes on each click, from the media player's current video
 * size and the app's pixel counts; hideEnabled picks the branch, flips at its end, and sets the
 * expand icon.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obbeno.android.R;

final class FullScreenClickListener implements View.OnClickListener
{
	final SecondVideoPlayer player;

	FullScreenClickListener(SecondVideoPlayer videoPlayer)
	{
		this.player = videoPlayer;
	}

	@Override
	public final void onClick(View v)
	{
		this.player.scheduleHideBar();
		this.player.videoWidth = this.player.mediaPlayer.getVideoWidth();
		this.player.videoHeight = this.player.mediaPlayer.getVideoHeight();
		// A zero video width in the first branch throws ArithmeticException, which the empty catch
		// swallows, leaving the layout and hideEnabled unchanged.
		try
		{
			if (this.player.hideEnabled) {
				int screenWidth = this.player.app.getHeightPixels();
				// Example: heightPixels 1920 and a 640x480 video give 480 * 1920 / 640 = 1440;
				// with widthPixels 1080 the margin is 360 and the top margin -180.
				int screenHeight = this.player.videoHeight * screenWidth / this.player.videoWidth;
				View view = player.findViewById(R.id.glsurfaceviewholder);
				int margin = screenHeight - this.player.app.getWidthPixels();
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
				view.setLayoutParams(params);

				// Shift the surface up so the overflow is split evenly above and below.
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenWidth, screenHeight);
				ll.topMargin = (margin / 2 * -1);
				this.player.videoSurface.setLayoutParams(ll);
				this.player.hideEnabled = false;
				this.player.expandButton.setImageResource(R.drawable.player_return_from_full_screen);
			} else {
				if ((this.player.videoWidth != 0) && (this.player.videoHeight != 0)) {
					int screenWidth = this.player.app.getWidthPixels();
					// The value named screenHeight becomes the surface width, and screenWidth
					// becomes its height. Example: widthPixels 1080 and a 1920x800 video give
					// 2592, above heightPixels 1920, so it is clamped to 1920 and the height to
					// 800.
					int screenHeight = this.player.videoWidth * screenWidth / this.player.videoHeight;

					if (screenHeight > this.player.app.getHeightPixels()) {
						screenHeight = this.player.app.getHeightPixels();
						screenWidth = this.player.videoHeight * screenHeight / this.player.videoWidth;
					}
					View view = player.findViewById(R.id.glsurfaceviewholder);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
					view.setLayoutParams(params);

					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenHeight, screenWidth);
					this.player.videoSurface.setLayoutParams(ll);
				}
				this.player.hideEnabled = true;
				this.player.expandButton.setImageResource(R.drawable.player_expand_icon);
			}
		} catch (Exception ex) {
		}
	}
}
