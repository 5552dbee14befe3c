/*
 * Shows a downloaded banner image, then resizes the main activity's lists and reports the
 * impression. On completion it puts the bitmap into adImage, marks the ad visible and recomputes
 * how many main and secondary video rows fit in the height left after the status bar and the ad.
 * When adValues slot 5 holds an http URL, AdImpressionThread requests it. A failed or cancelled
 * load leaves adImage unchanged.
 */
package com.obbeno.fragment;

import android.graphics.Bitmap;
import android.view.View;

final class BannerImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    
    final AdDisplayRunnable displayRunnable;
    
    BannerImageLoadListener(AdDisplayRunnable displayRunnable) {
        this.displayRunnable = displayRunnable;
    }
    
    @Override
    public final void onLoadingStarted(String imageUri, View view) {}
    
    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}
    
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        displayRunnable.adConfigThread.homeFragment.adImage.setImageBitmap(loadedImage);
        displayRunnable.adConfigThread.homeFragment.adImage.setVisibility(View.VISIBLE);
        displayRunnable.adConfigThread.homeFragment.mainActivity.adVisible = true;
        // Integer division gives whole rows. With a height of 1920, a status bar of 60, an ad of
        // 150, main video 300 and title 60, the result is (1920-60-150)/(300+60) = 1710/360 = 4.
        displayRunnable.adConfigThread.homeFragment.mainActivity.mainItemCount = (displayRunnable.adConfigThread.homeFragment.mainActivity.app
                .getHeightPixels()
                - displayRunnable.adConfigThread.homeFragment.mainActivity.statusBarHeight
                - displayRunnable.adConfigThread.homeFragment.adHeight)
                / (displayRunnable.adConfigThread.homeFragment.mainVideoHeight + displayRunnable.adConfigThread.homeFragment.titleHeight);
        
        // Secondary rows also subtract the channel title. With the numbers above, channel title 90
        // and secondary video 200, the result is (1920-60-90-150)/200 = 1620/200 = 8.
        displayRunnable.adConfigThread.homeFragment.mainActivity.secondaryItemCount = (displayRunnable.adConfigThread.homeFragment.mainActivity.app
                .getHeightPixels()
                - displayRunnable.adConfigThread.homeFragment.mainActivity.statusBarHeight
                - displayRunnable.adConfigThread.homeFragment.channelTitleHeight - displayRunnable.adConfigThread.homeFragment.adHeight)
                / displayRunnable.adConfigThread.homeFragment.secondaryVideoHeight;
        // The impression is reported only after the image is on screen, never on a failed load.
        if (displayRunnable.adConfigThread.homeFragment.adValues[5] != null
                && displayRunnable.adConfigThread.homeFragment.adValues[5].startsWith("http")) {
            new AdImpressionThread(this).start();
        }
    }
    
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {}
}
