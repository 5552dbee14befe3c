/*
 * Dialog button handler that only finishes the PlayerFetchInfo activity, without dismissing the
 * dialog first.
 */
package com.obbeno.player;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	ExitOnClickListener(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		fetchInfo.finish();
	}

	final PlayerFetchInfo fetchInfo;
}
