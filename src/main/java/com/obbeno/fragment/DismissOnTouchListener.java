/*
 * Touch listener that dismisses the activity's download popup on any touch. It returns false so
 * the event still reaches other handlers, and it leaves the activity's reference set.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements View.OnTouchListener {
	
	final FragmentMainActivity activity;

	DismissOnTouchListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.downloadPopup.dismiss();
		return false;
	}

}
