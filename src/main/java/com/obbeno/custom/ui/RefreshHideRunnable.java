/*
 * Hides the pull-to-refresh view's footer text when run; INVISIBLE keeps its layout space.
 */
package com.obbeno.custom.ui;

import android.view.View;

final class RefreshHideRunnable implements Runnable {
	
	final PullToRefreshView refreshView;

	RefreshHideRunnable(PullToRefreshView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public final void run() {
		refreshView.footerTextView.setVisibility(View.INVISIBLE);
	}
}
