/*
 * Pressing Back dismisses the fragment's popup window and clears the popup view's animation,
 * consuming the key; any other key returns false and is passed on.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class BackKeyListener implements OnKeyListener {
	
	final PageFragment videoListFragment;

	BackKeyListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			videoListFragment.popupWindow.dismiss();
			videoListFragment.popupView.clearAnimation();
			return true;
		} else {
			return false;
		}
	}
}
