/*
 * Handles key presses on the popup's dialog view: the back key dismisses the popup and stops the
 * dialog view's animation, and every other key passes through.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;

final class FragmentKeyListener implements View.OnKeyListener
{
	
	final RecentlyViewFragment fragment;
	
	FragmentKeyListener(RecentlyViewFragment recentlyViewFragment) {
		this.fragment = recentlyViewFragment;
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		   
	    	if (keyCode==KeyEvent.KEYCODE_BACK) {
	            fragment.popup.dismiss();
	            fragment.dialogView.clearAnimation();
	            // Returning true consumes the back press, so it closes only the popup and the
	            // activity never sees it.
	            return true;
	        }
			return false;
		}
}
