/*
 * Positive button of the save-search dialog: turns adult access off with saveAdult(false), redraws
 * the result list, ends the header refresh and cancels the dialog.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class AdultConfirmListener implements DialogInterface.OnClickListener {
	final SearchFragment fragment;
	
	public AdultConfirmListener(SearchFragment fragment) {
		this.fragment = fragment;
	}		
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
		this.fragment.app.saveAdult(false);
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.pullRefreshView.onHeaderRefreshComplete();
		paramDialogInterface.cancel();
    }
}
