/*
 * Dismisses the ad dialog when the delayed timer fires, and does nothing if the fragment no longer
 * has a dialog.
 */
package com.obbeno.fragment;

final class DismissRunnable implements Runnable {
	final AdDialogFragment owner;

	DismissRunnable(AdDialogFragment adDialogFragment) {
		this.owner = adDialogFragment;
	}

	@Override
	public final void run() {
		if (this.owner.getDialog() != null) {
			this.owner.getDialog().dismiss();
		}
	}
}
