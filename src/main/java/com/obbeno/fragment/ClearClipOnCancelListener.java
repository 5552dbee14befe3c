/*
 * When the refresh dialog is cancelled, clears app.clipID, which RefreshResponseHandler passes to
 * search, then cancels the activity's pending adLoader requests and ends the refresh header.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

/**
 * Used to handle cancellation of the refresh request.
 */
final class ClearClipOnCancelListener implements
		DialogInterface.OnCancelListener {
	final SearchFragment2 fragment;

	ClearClipOnCancelListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		fragment.app.clipID = null;
		fragment.adLoader.cancelRequests(fragment.getActivity(), true);
		fragment.refreshView.onHeaderRefreshComplete();
	}
}
