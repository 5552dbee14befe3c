/*
 * Shows the image ad chosen when Play services are present but the server gave no usable AdMob
 * unit. On completion it puts the bitmap into adImage, marks the ad visible and recomputes the
 * main and secondary row counts from the height left after the status bar and the ad. When
 * adValues slot 5 holds an http URL, it starts DataSyncThread. A failed or cancelled load leaves
 * the screen unchanged.
 */
package com.obbeno.fragment;

import android.graphics.Bitmap;
import android.view.View;

final class PopupImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    
    final AdDisplayRunnable displayRunnable;
    
    PopupImageLoadListener(AdDisplayRunnable displayRunnable) {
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
        // Integer division gives whole rows. With a height of 1280, a status bar of 50, an ad of
        // 100, main video 250 and title 40, the result is (1280-50-100)/(250+40) = 1130/290 = 3.
        displayRunnable.adConfigThread.homeFragment.mainActivity.mainItemCount = (displayRunnable.adConfigThread.homeFragment.mainActivity.app
                .getHeightPixels()
                - displayRunnable.adConfigThread.homeFragment.mainActivity.statusBarHeight
                - displayRunnable.adConfigThread.homeFragment.adHeight)
                / (displayRunnable.adConfigThread.homeFragment.mainVideoHeight + displayRunnable.adConfigThread.homeFragment.titleHeight);
        
        // The channel title is also subtracted. With channel title 80 and secondary video 180, the
        // result is (1280-50-80-100)/180 = 1050/180 = 5.
        displayRunnable.adConfigThread.homeFragment.mainActivity.secondaryItemCount = (displayRunnable.adConfigThread.homeFragment.mainActivity.app
                .getHeightPixels()
                - displayRunnable.adConfigThread.homeFragment.mainActivity.statusBarHeight
                - displayRunnable.adConfigThread.homeFragment.channelTitleHeight - displayRunnable.adConfigThread.homeFragment.adHeight)
                / displayRunnable.adConfigThread.homeFragment.secondaryVideoHeight;
        // DataSyncThread runs only after the image is on screen and the slot 5 URL starts with
        // http.
        if (displayRunnable.adConfigThread.homeFragment.adValues[5] != null
                && displayRunnable.adConfigThread.homeFragment.adValues[5].startsWith("http")) {
            new DataSyncThread(this).start();
        }
    }
    
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {}
}
