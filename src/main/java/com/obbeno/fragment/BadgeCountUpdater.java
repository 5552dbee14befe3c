package com.obbeno.fragment;

import android.view.View;

final class BadgeCountUpdater implements Runnable {

	final FragmentMainActivity activity;

	BadgeCountUpdater(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {

		// The count is read once so both badges show the same value.
		int count = activity.app.getDownloadManager().getCount();
		// Each badge is checked for null on its own, so either can be updated while the other is
		// absent.
		if (activity.navBar != null && activity.navBar.menuBadge != null) {
			// INVISIBLE hides the badge but keeps its layout space.
			if (count == 0) {
				activity.navBar.menuBadge.setVisibility(View.INVISIBLE);
			} else {
				activity.navBar.menuBadge.setVisibility(View.VISIBLE);
				activity.navBar.menuBadge.setText("" + count);
			}
		}
		if (activity.tabBar != null && activity.tabBar.tabBadge != null) {
			if (count == 0) {
				activity.tabBar.tabBadge.setVisibility(View.INVISIBLE);
			} else {
				activity.tabBar.tabBadge.setVisibility(View.VISIBLE);
				activity.tabBar.tabBadge.setText("" + count);
			}
		}

	}

}
