/*
 * Settings row handler: logs the click, requests an ad, toggles the slide menu and shows the
 * detail page of the home tabs; the fragment's activity must be a FragmentMainActivity.
 */
package com.obbeno.fragment;

import android.view.View;

import com.obbeno.analytics.FlurryReporter;

final class SettingsClickListener2 implements View.OnClickListener {
	private final RightFragment.MenuAdapter adapter;

	SettingsClickListener2(RightFragment.MenuAdapter menuAdapter) {
		this.adapter = menuAdapter;
	}

	@Override
	public final void onClick(View v) {
		FlurryReporter.logEvent("setting_clicked",null);
		((FragmentMainActivity)this.adapter.rightFragment.getActivity()).requestAd();
		((FragmentMainActivity)this.adapter.rightFragment.getActivity()).getMenu().toggle();
		((FragmentMainActivity)this.adapter.rightFragment.getActivity()).homeTabs.showDetailPage();
	}
}
