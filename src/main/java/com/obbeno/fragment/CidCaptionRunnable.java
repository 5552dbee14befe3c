/*
 * Runnable that asks the activity, through getCidCaption, for the caption of the application's
 * current short link.
 */
package com.obbeno.fragment;

final class CidCaptionRunnable implements Runnable {

	final FragmentMainActivity activity;

	CidCaptionRunnable(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		
		activity.getCidCaption(activity.app.shortLink);
		
	}
}
