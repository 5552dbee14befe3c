/*
 * When the dialog is cancelled, this cancels the owner's adLoader requests for the activity and
 * closes the pull-to-refresh header.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnCancelListener {
	
	final SearchFragment owner;
	
	RetryCancelListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		owner.adLoader.cancelRequests(owner.getActivity(), true);
		owner.pullRefreshView.onHeaderRefreshComplete(); 
	}
}
