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
		// Removed after the first layout that gives the header its height (a list without an
		// adapter lays out no header), so contentHeight is captured once and later resizes are
		// not picked up.
		if (listView.contentHeight > 0)
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
