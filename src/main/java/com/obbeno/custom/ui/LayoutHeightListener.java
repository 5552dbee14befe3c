package com.obbeno.custom.ui;

import android.view.ViewTreeObserver;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final XListView listView;

	LayoutHeightListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onGlobalLayout() {
		listView.contentHeight = listView.contentView.getHeight();
		// Removed after the first layout, so contentHeight is captured once and later resizes are
		// not picked up.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
