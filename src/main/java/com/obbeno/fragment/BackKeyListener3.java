/*
 * Hides the player's popup window when key code 4, the back key, arrives; returning false leaves
 * the event unconsumed.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener3 implements View.OnKeyListener {
	final SecondVideoPlayer player;

	BackKeyListener3(SecondVideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			this.player.hidePopupWindow();
		}
		return false;
	}
}
