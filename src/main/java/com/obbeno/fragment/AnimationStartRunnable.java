/*
 * Starts the frame animation held as the background of the activity's animView, which must be an
 * AnimationDrawable.
 */
package com.obbeno.fragment;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	final SurpriseActivity activity;

	AnimationStartRunnable(SurpriseActivity surpriseActivity) {
		this.activity = surpriseActivity;
	}

	@Override
	public final void run() {
		((AnimationDrawable) activity.animView.getBackground()).start();
	}
}
