/*
 * Abandons a video fetch when its progress dialog is cancelled: it flags the fetch, closes the
 * activity and shows a cancellation toast.
 */
package com.obbeno.player;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obbeno.android.R;
import com.obbeno.fragment.CustomToast;

final class CancelListener implements DialogInterface.OnCancelListener {
	CancelListener(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Setting fetching to true halts VideoInfoFetcher's loop and makes message 0 only dismiss
		// the dialog.
		fetchInfo.fetching = true;

		fetchInfo.handler.sendEmptyMessage(2);
		fetchInfo.finish();

		CustomToast.makeCustomToast(fetchInfo.getApplicationContext(), fetchInfo.getApplicationContext().getString(R.string.dlg_cancel_msg), Toast.LENGTH_LONG).show();
	}

	final PlayerFetchInfo fetchInfo;
}
