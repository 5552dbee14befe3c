/*
 * When the loading dialog is cancelled, cancels the ad loader's requests tied to the activity,
 * interrupting those already running, and ends the header refresh; any exception is ignored.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CancelLoadListener implements OnCancelListener {

	final PageFragment videoListFragment;

	CancelLoadListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		try {
			videoListFragment.adLoader.cancelRequests(videoListFragment.getActivity(), true);
			videoListFragment.refreshView.onHeaderRefreshComplete();
		} catch (Exception e) {
		}
	}
}
