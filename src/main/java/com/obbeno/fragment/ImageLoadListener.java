/*
 * Reacts when the ad image finishes loading; only the completion callback acts, and started,
 * failed or cancelled loads change nothing. On completion it shows the bitmap in the fragment's ad
 * image view and marks the ad visible on the main activity. It then recomputes how many main and
 * secondary video rows fit in the screen height left after the status bar and the ad.
 */
package com.obbeno.fragment;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Callback for loading the ad image. Once it is loaded, the image is shown and the number of
 * video rows that fit on the screen is recalculated.
 */
final class ImageLoadListener implements ImageLoadingListener {

    final HomeTabsFragment fragment;

    ImageLoadListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onLoadingStarted(java.lang.String s, android.view.View v) {
    }

    @Override
    public final void onLoadingFailed(java.lang.String s, android.view.View v, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(java.lang.String s, android.view.View v,
                                        android.graphics.Bitmap bitmap) {

        fragment.adImage.setImageBitmap(bitmap);
        fragment.adImage.setVisibility(android.view.View.VISIBLE);

        fragment.mainActivity.adVisible = true;
        // Integer division floors the count; e.g. a height of 1920 with a 60 status bar, a 150 ad
        // and rows of 300+50 gives 1710/350 = 4 rows.
        fragment.mainActivity.mainItemCount = (fragment.mainActivity.app.getHeightPixels() - fragment.mainActivity.statusBarHeight - fragment.adHeight)
                / (fragment.mainVideoHeight + fragment.titleHeight);

        // Secondary rows also subtract the channel title height and use only the secondary video
        // height per row.
        fragment.mainActivity.secondaryItemCount = (fragment.mainActivity.app.getHeightPixels()
                - fragment.mainActivity.statusBarHeight - fragment.channelTitleHeight - fragment.adHeight)
                / fragment.secondaryVideoHeight;

    }

    @Override
    public final void onLoadingCancelled(java.lang.String s, android.view.View v) {
    }

}
