/*
 * Cancels the fragment's pending feed requests for its activity when the initial loading dialog is
 * cancelled.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
	final MainFragment owner;

	LoadCancelListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.httpClient.cancelRequests(owner.getActivity(), true);
	}
}
