/*
 * Any touch dismisses the fragment's popup; returning false leaves the event unconsumed, so the
 * touched view still handles it.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class TouchDismissListener implements OnTouchListener {

	final PageFragment videoListFragment;

	TouchDismissListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		videoListFragment.dismissPopup();
		return false;
	}
}
