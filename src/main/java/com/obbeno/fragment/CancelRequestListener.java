/*
 * Cancels the fragment's outstanding adLoader requests for its activity when a dialog is
 * cancelled, and ends the pull-to-refresh header so it stops showing progress.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class CancelRequestListener implements
		DialogInterface.OnCancelListener {
	final SearchFragment2 fragment;

	CancelRequestListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancel the pending requests of this activity
		fragment.adLoader.cancelRequests(fragment.getActivity(), true);
		fragment.refreshView.onHeaderRefreshComplete();
	}
}
