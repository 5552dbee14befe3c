/*
 * Image loader callback that shows a finished bitmap in the VideoCached screen's adCover view. The
 * start, failure and cancel callbacks do nothing, so in those cases adCover keeps whatever it
 * showed before.
 */
package com.obbeno.player;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BitmapLoadListener implements ImageLoadingListener {
    final VideoCached videoActivity;

    BitmapLoadListener(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    @Override
    public final void onLoadingStarted(final String imageUri, final View view) {
		/*
		 * This method is not used here.
		 */
    }

    @Override
    public final void onLoadingFailed(final String imageUri, final View view,
                                      final FailReason failReason) {
		/*
		 * This method is not used here.
		 */
    }

    @Override
    public final void onLoadingComplete(final String imageUri, final View view,
                                        final Bitmap loadedImage) {
        // Only the loaded bitmap is used and imageUri and the passed view are ignored, so the
        // image always goes to adCover rather than to the view the loader targeted.
        videoActivity.adCover.setImageBitmap(loadedImage);
    }

    @Override
    public final void onLoadingCancelled(final String imageUri,
                                         final View view) {
    }

}
