/*
 * When the refresh dialog is cancelled, cancels the ad loader's requests for the activity,
 * including running ones, and ends the header refresh; unlike CancelLoadListener, exceptions are
 * not caught here.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CancelRefreshListener implements OnCancelListener {

	final PageFragment videoListFragment;

	CancelRefreshListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		videoListFragment.adLoader.cancelRequests(videoListFragment.getActivity(),
				true);
		videoListFragment.refreshView.onHeaderRefreshComplete();

	}
}
