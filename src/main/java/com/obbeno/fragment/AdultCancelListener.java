/*
 * Handles the No button of the adult-access confirmation dialog by cancelling the dialog and
 * leaving the setting unchanged.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class AdultCancelListener implements DialogInterface.OnClickListener {
	
	final AdultToggleListener2 toggle;
	
	AdultCancelListener(final AdultToggleListener2 toggle) {
		this.toggle = toggle;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
