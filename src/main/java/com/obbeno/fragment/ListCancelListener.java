/*
 * When a dialog it is attached to is cancelled, this listener refreshes the search list, closes
 * the pull-to-refresh header and cancels the dialog.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ListCancelListener implements DialogInterface.OnCancelListener {
	
	final SearchFragment owner;
	
	ListCancelListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		owner.adapter.notifyDataSetChanged();
		owner.pullRefreshView.onHeaderRefreshComplete();
		dialog.cancel();
	}
}
