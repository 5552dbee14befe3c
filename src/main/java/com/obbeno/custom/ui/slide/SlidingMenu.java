/*
 * Hosts a menu view and, in front of it, a frame holding the activity's original content. setMenu
 * inflates the menu at the back of the child order, and attachToActivity moves the content views
 * into the front frame and puts this view in their place. showMenu shifts the front frame
 * sideways, leaving behindOffset pixels of it on screen, and dims it by half of fadeDegree.
 * showContent moves it back and posts a MenuHideRunnable. setMenu must run before showMenu, which
 * uses menuView.
 */
package com.obbeno.custom.ui.slide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obbeno.custom.ui.MenuHideRunnable;

/**
 * Side menu behind the activity's content. attachToActivity moves the content views above the
 * menu; toggle slides the content aside to show the menu (mode 1: menu on the right) and back.
 */
public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_WINDOW = 1;
	public static final int SLIDING_CONTENT = 0;
	/**
	 * Values for setMode: showMenu checks only for RIGHT, and any other value slides the content
	 * to the right.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public View menuView;
	private final FrameLayout aboveView;
	private int touchModeAbove;
	/**
	 * Pixels of the content left on screen while the menu shows, read from a dimension resource.
	 */
	private int behindOffset;
	private float fadeDegree;
	private int mode = LEFT;
	private boolean menuShowing;

	public SlidingMenu(Activity activity) {
		super(activity);
		aboveView = new FrameLayout(activity);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setMenu(int layoutResId) {
		if (menuView != null)
			removeView(menuView);
		menuView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menuView.setVisibility(View.INVISIBLE);
		// Index 0 puts the menu behind the content frame that attachToActivity adds later.
		addView(menuView, 0);
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Each child is removed before it is added, since a view can have only one parent; their
		// order is kept.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			aboveView.addView(child);
		}
		addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		menuView.setVisibility(View.VISIBLE);
		// Example: width 1080 and behindOffset 200 give a shift of 880 px, to the left in RIGHT
		// mode; fadeDegree 0.4 leaves alpha 0.8.
		int distance = getWidth() - behindOffset;
		aboveView.setTranslationX(mode == RIGHT ? -distance : distance);
		aboveView.setAlpha(1f - fadeDegree / 2);
	}

	public void showContent() {
		menuShowing = false;
		aboveView.setTranslationX(0);
		aboveView.setAlpha(1f);
		post(new MenuHideRunnable(this));
	}

	public void toggle() {
		if (menuShowing)
			showContent();
		else
			showMenu();
	}
}
