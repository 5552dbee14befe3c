/*
 * Closes the fragment's popup on any touch of its dialog view, then returns false so the view
 * still handles the event itself.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener
{
	final RecentlyViewFragment fragment;
	
	FragmentTouchListener(RecentlyViewFragment f) {
		fragment = f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		   
	    	fragment.hidePopup();
			return false;
		}
}
