/*
 * Requests the next search page when scrolling comes to rest with the last list row visible. Fling
 * and touch-scroll states are ignored.
 */
package com.obbeno.fragment;

import android.widget.AbsListView;

final class ListEndScrollListener implements AbsListView.OnScrollListener {
	
	final SearchFragment owner;
	
	ListEndScrollListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// This is checked only in the idle state, so there is one request per stop. With
				// 20 rows, a last visible position of 19 equals getCount() - 1 and triggers
				// fetchNextPage.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					owner.fetchNextPage();
				}
				break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
