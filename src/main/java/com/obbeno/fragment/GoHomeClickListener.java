/*
 * A click returns to the home page: it logs a page view, hides search, and swaps a new
 * MainFragment into the content container.
 */
package com.obbeno.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;

final class GoHomeClickListener implements OnClickListener {

	final PageFragment videoListFragment;

	GoHomeClickListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.getInstance().trackPageViewed(
				"pageviewed",
				EventTracker.HOMEPAGE_ORIGIN,
				EventTracker.DEFAULT_MODE,
				null,
				EventTracker.CHILDPAGE_ORIGIN,

				null);

		videoListFragment.activity.hideSearch();

		final FragmentManager fm = videoListFragment.getFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();

		((FragmentMainActivity)videoListFragment.getActivity()).mainFragment = new MainFragment();

		ft.replace(R.id.content, ((FragmentMainActivity) videoListFragment
				.getActivity()).mainFragment,
				"fragmentMain");
		ft.commit();
		// commit only schedules the transaction, so currentPage changes before the new fragment is
		// actually shown.
		videoListFragment.activity.currentPage = 3;
	}
}
