/*
 * Lets the back key close the ad dialog even though it is not cancelable. Because it returns true
 * for every key, the dialog does no further handling of any key event.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
	final AdDialogFragment owner;

	DismissKeyListener(AdDialogFragment adDialogFragment) {
		this.owner = adDialogFragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent keyEvent) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (dialogInterface != null)) {
			dialogInterface.dismiss();
		}
		return true;
	}
}
