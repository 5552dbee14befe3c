/*
 * Category row handler: requests an ad and toggles the slide menu. It then opens the starred list
 * for the captured position, marked as a tap, and logs a page view from the previous analytics
 * page with the category title.
 */
package com.obbeno.fragment;

import android.view.View;

import com.obbeno.analytics.EventTracker;

final class ItemClickListener3 implements View.OnClickListener {
	private final RightFragment.MenuAdapter adapter;
	private final int position;

	ItemClickListener3(RightFragment.MenuAdapter menuAdapter, int position) {
		this.adapter = menuAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		((FragmentMainActivity)this.adapter.rightFragment.getActivity()).requestAd();
		((FragmentMainActivity)this.adapter.rightFragment.getActivity()).getMenu().toggle();

		// Any failure here, such as a position no longer inside setlist, is swallowed after the
		// menu has already toggled.
		try{
			String source = ((FragmentMainActivity)this.adapter.rightFragment.getActivity()).homeTabs.getAnalyticsPage();
			((FragmentMainActivity)this.adapter.rightFragment.getActivity()).homeTabs.showStarredList(this.adapter.rightFragment.app.setlist.get(this.position).getTitle()+"", this.adapter.rightFragment.app.setlist.get(this.position).getDescription(),"tap");
			String param = EventTracker.getInstance().trackPageViewed("pageviewed",source,EventTracker.DEFAULT_MODE,this.adapter.rightFragment.app.setlist.get(this.position).getTitle(),EventTracker.CHILDPAGE_ORIGIN,null);
			this.adapter.rightFragment.app.trackingEvent("pageviewed", param);
		}catch(Exception ex){

		}
	}
}
