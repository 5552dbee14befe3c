package com.obbeno.custom.ui;

import android.view.View;

final class MenuHideRunnable implements Runnable {
	
	final SlidingMenu menu;

	MenuHideRunnable(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		// INVISIBLE rather than GONE keeps the menu's layout space.
		menu.menuView.setVisibility(View.INVISIBLE);
	}
}
