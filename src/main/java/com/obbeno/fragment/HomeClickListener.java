/*
 * Home header click: requests an ad, toggles the slide menu and shows the main page.
 */
package com.obbeno.fragment;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
	private final RightFragment fragment;

	HomeClickListener(RightFragment myFragment) {
		this.fragment = myFragment;
	}

	// Ignores repeated taps within one second.
	@Override
	public final void onClick(View v) {
		if(System.currentTimeMillis()-fragment.lastClickTime>1000){
			((FragmentMainActivity)fragment.getActivity()).requestAd();
			((FragmentMainActivity)fragment.getActivity()).getMenu().toggle();
			((FragmentMainActivity)fragment.getActivity()).homeTabs.showMainPage();
			// Only accepted taps update the time, so of taps at 0, 0.5 and 1.2 s, those at 0 and
			// 1.2 s pass.
			fragment.lastClickTime = System.currentTimeMillis();
		}
	}
}
