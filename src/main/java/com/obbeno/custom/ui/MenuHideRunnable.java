/*
 * Makes the sliding menu's menu view invisible when run; INVISIBLE keeps its layout space, unlike
 * GONE.
 */
package com.obbeno.custom.ui;

import android.view.View;

import com.obbeno.custom.ui.slide.SlidingMenu;

public final class MenuHideRunnable implements Runnable {
	
	final SlidingMenu menu;

	public MenuHideRunnable(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		menu.menuView.setVisibility(View.INVISIBLE);
	}
}
