/*
 * Runnable that reads the download manager's current count and copies it onto two badge views, one
 * on the home tabs and one on the right fragment. Each badge is hidden when the count is zero.
 */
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

		int count = activity.app.getDownloadManager().getDownloadCount();
		// Either holder or its badge may not exist yet, so each is checked before use and a
		// missing one is skipped.
		if (activity.homeTabs != null && activity.homeTabs.downloadCount != null) {
			if (count == 0) {
				activity.homeTabs.downloadCount.setVisibility(View.INVISIBLE);
			} else {
				activity.homeTabs.downloadCount.setVisibility(View.VISIBLE);
				// The count is shown as decimal text, so 3 becomes "3".
				activity.homeTabs.downloadCount.setText("" + count);
			}
		}
		if (activity.rightFragment != null && activity.rightFragment.downloadCount != null) {
			if (count == 0) {
				activity.rightFragment.downloadCount.setVisibility(View.INVISIBLE);
			} else {
				activity.rightFragment.downloadCount.setVisibility(View.VISIBLE);
				activity.rightFragment.downloadCount.setText("" + count);
			}
		}

	}

}
