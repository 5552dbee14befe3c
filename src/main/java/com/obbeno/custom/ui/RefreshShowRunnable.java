/*
 * Shows the pull-to-refresh view's footer text again when run, undoing the hiding runnable.
 */
package com.obbeno.custom.ui;

import android.view.View;

final class RefreshShowRunnable implements Runnable {
	
	final PullToRefreshView refreshView;

	RefreshShowRunnable(PullToRefreshView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public final void run() {
		refreshView.footerTextView.setVisibility(View.VISIBLE);
	}
}
