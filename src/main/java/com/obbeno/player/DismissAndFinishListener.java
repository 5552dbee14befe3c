/*
 * Dialog button handler that dismisses the clicked dialog, then finishes the PlayerFetchInfo
 * activity.
 */
package com.obbeno.player;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	DismissAndFinishListener(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		fetchInfo.finish();
	}

	final PlayerFetchInfo fetchInfo;
}
