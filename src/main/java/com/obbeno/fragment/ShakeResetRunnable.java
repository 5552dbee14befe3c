/*
 * Clears the activity's sensorActive flag so the shake listener accepts shakes again.
 */
package com.obbeno.fragment;

final class ShakeResetRunnable implements Runnable {
	final ShakeListener shakeListener;

	ShakeResetRunnable(ShakeListener listener) {
		this.shakeListener = listener;
	}

	@Override
	public final void run() {
		shakeListener.activity.sensorActive = false;
	}
}
