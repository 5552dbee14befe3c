/*
 * Finishes the PlayerFetchInfo activity when a dialog button is pressed; the dialog itself is not
 * dismissed here.
 */
package com.obbeno.player;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	FinishOnClickListener(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		fetchInfo.finish();
	}

	final PlayerFetchInfo fetchInfo;
}
