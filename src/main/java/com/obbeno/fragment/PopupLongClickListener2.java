package com.obbeno.fragment;

import android.view.View;

final class PopupLongClickListener2 implements View.OnLongClickListener
{
	final SecondVideoPlayer player;

	PopupLongClickListener2(SecondVideoPlayer videoPlayer)
	{
		this.player = videoPlayer;
	}

	@Override
	public final boolean onLongClick(View v) {
		this.player.showPopupWindow();
		// Returning false leaves the long press unconsumed, so it is not swallowed here.
		return false;
	}
}
