/*
 * Runnable that launches the player for the activity's pending cid and caption with no clip list.
 * It then clears both fields so they are not reused.
 */
package com.obbeno.fragment;

final class LaunchPlayerRunnable implements Runnable {
	final FragmentMainActivity activity;

	LaunchPlayerRunnable(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getApplication();
		activity.launchPlayer(activity.cid, activity.caption, "",
				"", null, true, "", "", 0, "", "share",
				true);
		activity.cid = null;
		activity.caption = null;
	}
}
