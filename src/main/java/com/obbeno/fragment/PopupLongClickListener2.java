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
		// The long press is consumed, so releasing it does not also toggle the control bar.
		return true;
	}
}
