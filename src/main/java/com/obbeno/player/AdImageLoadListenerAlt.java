/*
 * Passes an image loaded by Universal Image Loader into VideoCached's adCover view. Only
 * onLoadingComplete acts; the started, failed and cancelled callbacks do nothing, so a failed load
 * leaves the cover as it was.
 */
package com.obbeno.player;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AdImageLoadListenerAlt implements ImageLoadingListener {
	AdImageLoadListenerAlt(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final void onLoadingStarted(String url, View view) {
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		cachedVideo.adCover.setImageBitmap(loadedImage);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	final VideoCached cachedVideo;
}
