/*
 * Applies PlayerFetchInfo's UI changes for codes posted by VideoInfoFetcher and CancelListener: 0
 * plays or just dismisses progress, 1 opens dialog 1, 2 dismisses progress, 3 and 6 set the
 * loading text, and 4 stores the error text and opens dialog 3.
 */
package com.obbeno.player;

import android.os.Handler;
import android.os.Message;

import com.obbeno.android.R;

final class PlayerFetchHandler extends Handler {
	PlayerFetchHandler(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Once the activity is finishing every message is dropped, and unlisted codes such as 5 do
		// nothing.
		if (!fetchInfo.isFinishing()) {
			switch (msg.what) {
				case 0:
					if (fetchInfo.fetching) {
						fetchInfo.progressDialog.dismiss();
					} else {
						fetchInfo.playnow();
					}

					break;
				case 1:
					fetchInfo.progressDialog.dismiss();
					fetchInfo.showDialog(1);

					break;
				case 2:
					fetchInfo.progressDialog.dismiss();

					break;
				case 3:
					fetchInfo.progressDialog.setMessage(fetchInfo.getString(R.string.loading));

					break;
				case 4:
					fetchInfo.progressDialog.dismiss();
					fetchInfo.errorDetail = (String) msg.obj;

					fetchInfo.showDialog(3);
					break;
				case 6:
					fetchInfo.progressDialog.setMessage(fetchInfo.getString(R.string.loading) + " " + msg.obj);
					break;
			}
		}
	}

	final PlayerFetchInfo fetchInfo;
}
