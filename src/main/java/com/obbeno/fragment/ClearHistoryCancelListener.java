/*
 * Cancel handler for the clear-history dialog. It only cancels the dialog, so the history is left
 * unchanged.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ClearHistoryCancelListener implements DialogInterface.OnCancelListener {
	
	final SettingFragment fragment;
	
	ClearHistoryCancelListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.cancel();
		
	}

}
