/*
 * Opens HelpActivity on the terms page, whose address is the server base followed by the terms
 * path, then logs a terms_clicked event.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;

final class TermsClickListener implements View.OnClickListener {
	
	final SettingFragment fragment;
	
	TermsClickListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		FragmentActivity activity = fragment.getActivity();
		Intent intent = new Intent(activity,HelpActivity.class);
		intent.putExtra("url", com.obbeno.util.AppConfig.getServerBase() + "/netop/tc.html");
		// The activity is taken from getActivity(), so the fragment must still be attached when
		// the click arrives.
		activity.startActivity(intent);
		FlurryReporter.logEvent("terms_clicked", null);

	}
}
