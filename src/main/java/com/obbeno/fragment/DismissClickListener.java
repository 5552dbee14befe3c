/*
 * Closes the ad dialog when its close button is tapped, by dismissing the owning fragment's
 * dialog.
 */
package com.obbeno.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final AdDialogFragment owner;

	DismissClickListener(AdDialogFragment adDialogFragment) {
		this.owner = adDialogFragment;
	}

	@Override
	public final void onClick(View arg0) {
		this.owner.getDialog().dismiss();
	}
}
