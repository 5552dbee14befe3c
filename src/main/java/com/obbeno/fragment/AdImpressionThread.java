/*
 * Sends one GET to the impression URL in adValues slot 5 after a banner image has been shown; the
 * body and any exception are discarded, so a failed report leaves the UI unchanged.
 */
package com.obbeno.fragment;

import java.io.IOException;

import com.obbeno.service.HttpHelper;

final class AdImpressionThread extends Thread {
    final BannerImageLoadListener bannerListener;
    
    AdImpressionThread(BannerImageLoadListener bannerListener) {
        this.bannerListener = bannerListener;
    }
    
    @Override
    public final void run() {
        try {
            HttpHelper.getBody(
                    bannerListener.displayRunnable.adConfigThread.homeFragment.adValues[5], null, "UTF-8");
        } catch (IOException e) {} catch (Exception e) {
        }
    }
}
