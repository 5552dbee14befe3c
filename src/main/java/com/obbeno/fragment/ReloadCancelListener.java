/*
 * When the retry dialog is cancelled, cancels the retry request through the fragment's shared HTTP
 * client, reached via the retry click listener.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ReloadCancelListener implements DialogInterface.OnCancelListener {
	final ReloadClickListener owner;

	ReloadCancelListener(ReloadClickListener fragmentLoadRetry) {
		owner = fragmentLoadRetry;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.fragment.httpClient.cancelRequests(owner.fragment.getActivity(), true);
	}
}
