/*
 * Negative button of the save-search dialog: redraws the result list and ends the header refresh
 * without touching any adult setting, then cancels the dialog.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class DismissSaveSearchListener implements DialogInterface.OnClickListener {
	final SearchFragment fragment;
	
	public DismissSaveSearchListener(SearchFragment fragment) {
		this.fragment = fragment;
	}		
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.pullRefreshView.onHeaderRefreshComplete();
		paramDialogInterface.cancel();    	
    } 				 
}
