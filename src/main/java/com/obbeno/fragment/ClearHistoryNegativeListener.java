/*
 * Handles the No button of the clear-history dialog by cancelling the dialog without changing the
 * stored history.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ClearHistoryNegativeListener implements DialogInterface.OnClickListener {
	
	final SettingFragment fragment;
	
	ClearHistoryNegativeListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}

}
