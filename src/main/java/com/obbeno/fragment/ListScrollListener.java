/*
 * When the list stops scrolling, saves the scroll position and the load offset on the application.
 * If the last item is then visible and no load is running, it requests an ad and the next page.
 * The fling and touch-scroll states and onScroll do nothing.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ListScrollListener implements OnScrollListener {
	final PageFragment videoListFragment;

	ListScrollListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int scrolledY = 0;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			videoListFragment.app.listid = 4;
			// page mirrors loadOffset and scrolledX holds the first visible position, while
			// scrolledY holds the pixel top of the first visible child, which is 0 when the list
			// has no children.
			videoListFragment.app.page = videoListFragment.loadOffset;
			try {
				videoListFragment.app.scrolledX = videoListFragment.listView
						.getFirstVisiblePosition();
				View v1 = videoListFragment.listView.getChildAt(0);
				if (v1 != null) {
					scrolledY = v1.getTop();
				}
				videoListFragment.app.scrolledY = scrolledY;
				// reached the end of the list: load the next page
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (videoListFragment.loading == false) {
						((FragmentMainActivity) videoListFragment.getActivity())
								.requestAd();
						videoListFragment.loadMorePages();
					}
				}
			} catch (Exception e) {
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
