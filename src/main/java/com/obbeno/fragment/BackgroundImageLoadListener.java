/*
 * Image-loading callback tied to the main activity. It acts only when a load completes, and then
 * it tells the application object to save the background flag as true. Start, failure and cancel
 * events do nothing.
 */
package com.obbeno.fragment;

import android.graphics.Bitmap;
import android.view.View;

final class BackgroundImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final FragmentMainActivity activity;

	BackgroundImageLoadListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The loaded bitmap is not used here; only the flag reaches the application object.
		activity.app.saveBackground(true);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
