/*
 * Opens a result's path in the browser when a button in its row is clicked and that record has a
 * non-empty path.
 */
package com.obbeno.fragment;

import android.view.View;

final class ResultItemClickListener implements View.OnClickListener {
	
	final SearchFragment.SearchAdapter adapter;
	private final int position;
	
	ResultItemClickListener(final SearchFragment.SearchAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View arg0) {
		// The row index is read from the clicked view's tag, which must be an Integer, but
		// openInBrowser receives the position given at construction.
		int pos = (Integer) arg0.getTag();
		String path = adapter.searchFragment.videos.get(pos).getPath();
		
		if (path != null && !path.isEmpty()) {
			adapter.searchFragment.openInBrowser(position, path);
		}
	}
}
