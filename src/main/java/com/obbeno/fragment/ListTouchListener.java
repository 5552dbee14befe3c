/*
 * Closes the owner's menu on every touch. Returning false lets the list still scroll and handle
 * taps.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
	
	final SearchFragment owner;
	
	ListTouchListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		owner.closeMenu();
		return false;
	}

}
