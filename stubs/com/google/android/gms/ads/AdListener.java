package com.google.android.gms.ads;

/**
 * Plain stand-in for AdMob's AdListener (Play services, not on Maven Central): the callbacks of
 * an AdView, all empty here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
