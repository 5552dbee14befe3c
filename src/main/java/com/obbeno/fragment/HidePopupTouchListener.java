/*
 * Hides the player's popup window on every touch event; returning false leaves the touch for
 * normal handling.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;

final class HidePopupTouchListener implements View.OnTouchListener
{
	final SecondVideoPlayer player;

	HidePopupTouchListener(SecondVideoPlayer videoPlayer)
	{
		this.player = videoPlayer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		this.player.hidePopupWindow();
		return false;
	}
}
