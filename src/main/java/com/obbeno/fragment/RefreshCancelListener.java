/*
 * When the pull-to-refresh dialog is cancelled, stops the request and resets the list's refresh
 * indicators, repeating MainFragment.finishRefresh.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class RefreshCancelListener implements DialogInterface.OnCancelListener {
	final MainFragment owner;

	RefreshCancelListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.httpClient.cancelRequests(owner.getActivity(), true);
		owner.listView.stopRefresh();
		owner.listView.stopLoadMore();
		owner.listView.setRefreshTime("Just now");
		owner.progressDialog.dismiss();
	}
}
