/*
 * Key listener on the popup menu view: a back key dismisses the popup and stops the view's
 * animation and consumes the event; any other key returns false, so default handling continues.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener2 implements View.OnKeyListener {
	final SearchFragment fragment;
	
	public BackKeyListener2(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.fragment.popupWindow.dismiss();
            this.fragment.dialogView.clearAnimation();
            
            result = true;
        } 
		
		return result;
	}
}
