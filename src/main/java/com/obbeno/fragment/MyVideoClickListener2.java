/*
 * Reads the current analytics page, then requests an ad, toggles the slide menu and opens the list
 * fragment with that page as the source and false.
 */
package com.obbeno.fragment;

import android.view.View;

final class MyVideoClickListener2 implements View.OnClickListener {
	private final RightFragment fragment;

	MyVideoClickListener2(RightFragment myFragment) {
		this.fragment = myFragment;
	}

	@Override
	public final void onClick(View v) {
		String source = ((FragmentMainActivity)fragment.getActivity()).homeTabs.getAnalyticsPage();
		((FragmentMainActivity)fragment.getActivity()).requestAd();
		((FragmentMainActivity)fragment.getActivity()).getMenu().toggle();
		((FragmentMainActivity)fragment.getActivity()).homeTabs.showListFragment(source, false);
	}
}
