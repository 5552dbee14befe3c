/*
 * Runs on the UI thread after AdConfigThread and chooses how the ad is shown. Without Google Play
 * services, it loads only an http image from slot 2, using BannerImageLoadListener. With Play
 * services, it loads an AdMob banner when slot 3 is "googlead" and slot 4 holds a unit id;
 * otherwise it loads the slot 2 image with PopupImageLoadListener. Any exception from missing ad
 * data is caught and printed.
 */
package com.obbeno.fragment;

import com.google.android.gms.ads.AdRequest;

final class AdDisplayRunnable implements Runnable {
    
    final AdConfigThread adConfigThread;
    
    AdDisplayRunnable(AdConfigThread adConfigThread) {
        this.adConfigThread = adConfigThread;
    }
    
    @Override
    public final void run() {
        try {
            // Without Google Play services only the image banner can be shown
            if (!adConfigThread.homeFragment.googleAdSupported) {
                if (adConfigThread.homeFragment.adValues != null && adConfigThread.homeFragment.adValues[2].length() > 0
                        && adConfigThread.homeFragment.adValues[2].startsWith("http")) {
                    adConfigThread.homeFragment.mainActivity.imageLoader.displayImage(
                            adConfigThread.homeFragment.adValues[2], adConfigThread.homeFragment.adImage,
                            adConfigThread.homeFragment.mainActivity.imageOptionsNoCache,
                            new BannerImageLoadListener(this));
                }
            } else if (adConfigThread.homeFragment.adValues != null) {
               if (adConfigThread.homeFragment.adValues[3].length() > 0 && adConfigThread.homeFragment.adValues[3].equalsIgnoreCase("googlead") && 
                       adConfigThread.homeFragment.adValues[4].length() > 0) {
                    // The unit id from the server must be set before loadAd. The outcome goes to
                    // the AdMobListener attached in HomeTabsFragment.onCreateView.
                    adConfigThread.homeFragment.adView.setAdUnitId(adConfigThread.homeFragment.adValues[4]);
                    adConfigThread.homeFragment.adView.loadAd(new AdRequest.Builder().build());
                } else if (adConfigThread.homeFragment.adValues[2].length() > 0
                        && adConfigThread.homeFragment.adValues[2].startsWith("http")) {
                    // This is the same image path as the no-Play-services branch, but its
                    // completion starts DataSyncThread instead of AdImpressionThread.
                    adConfigThread.homeFragment.mainActivity.imageLoader.displayImage(
                            adConfigThread.homeFragment.adValues[2], adConfigThread.homeFragment.adImage,
                            adConfigThread.homeFragment.mainActivity.imageOptionsNoCache,
                            new PopupImageLoadListener(this));
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
