package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for Google Analytics v4's GoogleAnalytics (Play services, not on Maven
 * Central): hands out Trackers and ignores activity reports, so the code runs.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the tracking id and configuration resource.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** A tracker configured by an XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
