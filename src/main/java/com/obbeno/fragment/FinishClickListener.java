/*
 * Click listener that closes the given BrowserActivity by calling finish, whichever view was
 * clicked.
 */
package com.obbeno.fragment;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	
	public FinishClickListener(BrowserActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View paramView)
    {
      this.activity.finish();
    }
}
