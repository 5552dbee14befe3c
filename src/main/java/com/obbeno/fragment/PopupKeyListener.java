/*
 * Closes the action popup and consumes the key when the back key reaches the popup's content view;
 * other keys pass through.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {
	final MainFragment owner;

	PopupKeyListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.popupWindow.dismiss();
			owner.dialogView.clearAnimation();
			handled = true;
		}

		return handled;
	}
}
