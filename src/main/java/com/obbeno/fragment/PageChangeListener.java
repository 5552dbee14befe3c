/*
 * Maps the selected virtual pager position back to a playlist index and stores it on the activity.
 * It then clears the activity's drawable cache and records a page view named after that playlist's
 * description.
 */
package com.obbeno.fragment;

import android.support.v4.view.ViewPager;

import com.obbeno.analytics.EventTracker;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewPagerFragment owner;

	PageChangeListener(ViewPagerFragment paramViewPagerFragment) {
		this.owner = paramViewPagerFragment;
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int index) {
		// Uses the same mapping as PageAdapter.getItem: with 7 playlists pageOffset is -4, so
		// position 202 gives 198 % 7 = 2.
		index = (owner.pageOffset + index) % owner.mainActivity.playlists.size();
		owner.mainActivity.currentPageIndex = index;
		owner.mainActivity.drawableCache.clear();
		String pageName = owner.mainActivity.playlists.get(index).getDescription();
		EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.CHILDPAGE_ORIGIN, EventTracker.DEFAULT_MODE, pageName,EventTracker.CHILDPAGE_ORIGIN, null);
	}
}
