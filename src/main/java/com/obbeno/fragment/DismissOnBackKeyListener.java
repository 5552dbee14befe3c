/*
 * Key listener for the download popup. The back key dismisses the popup, clears the activity's
 * reference to it and consumes the event. Every other key passes through unhandled.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;

final class DismissOnBackKeyListener implements View.OnKeyListener {
	
	final FragmentMainActivity activity;

	DismissOnBackKeyListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		      if ((keyCode == KeyEvent.KEYCODE_BACK)) {
		    	  activity.downloadPopup.dismiss();
		    	  activity.downloadPopup = null;
		          result = true;
		      }
			return result;
	}

}
