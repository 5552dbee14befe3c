/*
 * Turns a long press into a page switch on the home tabs; the fragment's activity must be a
 * FragmentMainActivity for the cast to hold.
 */
package com.obbeno.fragment;

import android.view.View;

/**
 * Long press on the settings page's version text: opens the engineering mode page
 * (HomeTabsFragment.showSettingsPage, page 7).
 */
final class EngineeringModeLongClickListener implements View.OnLongClickListener {

	final SettingFragment fragment;

	EngineeringModeLongClickListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		((FragmentMainActivity) fragment.getActivity()).homeTabs.showSettingsPage();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
