/*
 * Click handler that requests an ad, shows the list fragment for the page that was current before
 * the request, and dismisses the download popup.
 */
package com.obbeno.fragment;

import android.view.View;

final class RequestAdClickListener implements View.OnClickListener {

	final FragmentMainActivity activity;

	RequestAdClickListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// The page is read before requestAd so the same page can be restored afterwards.
		final String currentFragment = activity.homeTabs.getAnalyticsPage();
		activity.requestAd();
		activity.homeTabs.showListFragment(currentFragment, false);
		activity.downloadPopup.dismiss();

	}

}
