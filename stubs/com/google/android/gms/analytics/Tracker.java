package com.google.android.gms.analytics;

/**
 * Plain stand-in for Google Analytics v4's Tracker: the app only creates and keeps trackers.
 */
public class Tracker {

    Tracker() {
    }
}
