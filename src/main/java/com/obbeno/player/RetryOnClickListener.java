/*
 * Retry button handler that asks PlayerFetchInfo to request the video URL again through
 * sendGetUrl.
 */
package com.obbeno.player;

import android.content.DialogInterface;

final class RetryOnClickListener implements DialogInterface.OnClickListener {
	RetryOnClickListener(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fetchInfo.sendGetUrl();
	}

	final PlayerFetchInfo fetchInfo;
}
