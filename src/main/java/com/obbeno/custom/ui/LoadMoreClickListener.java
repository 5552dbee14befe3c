/*
 * Starts loading more items in the given list whenever the view it is attached to is clicked.
 */
package com.obbeno.custom.ui;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	
	final XListView listView;

	LoadMoreClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
