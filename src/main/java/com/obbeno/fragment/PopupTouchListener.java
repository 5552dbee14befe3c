/*
 * Closes the action popup through hidePopup on any touch of its content view, without consuming
 * the event.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	final MainFragment owner;

	PopupTouchListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		owner.hidePopup();
		return handled;
	}
}
