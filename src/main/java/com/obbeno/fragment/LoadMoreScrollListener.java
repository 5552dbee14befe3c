/*
 * Requests the next page through fragment.loadNextPage when list scrolling comes to rest with the
 * final row visible.
 */
package com.obbeno.fragment;

import android.widget.AbsListView;

/**
 * The scroll listener on the ListView. When the user has reached the last
 * item being displayed, request another page.
 */
final class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {
	final SearchFragment2 fragment;

	LoadMoreScrollListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// This is checked only when scrolling stops. For example, with 20 rows a last visible
			// position of 19 triggers loading, while 18 does not.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				fragment.loadNextPage();
			}
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
