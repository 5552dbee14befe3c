/*
 * Opens the Usage activity from the settings page with the "flag" extra set to true, then logs a
 * helptip_clicked analytics event.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.Usage;

final class HelpClickListener implements View.OnClickListener {
	
	final SettingFragment fragment;
	
	HelpClickListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),Usage.class);
		intent.putExtra("flag", true);
		fragment.startActivity(intent);
		FlurryReporter.logEvent("helptip_clicked", null);

	}
}
