/*
 * Runnable that calls tracker.trackPlayStopped in PLAYING_STATE, passing RecommendationActivity's
 * static bitrate and two empty strings.
 */
package com.obbeno.analytics;

import com.lanlaza.app.apis.RecommendationActivity;

final class BitrateTask implements Runnable {

    final EventTracker tracker;

    BitrateTask(EventTracker t) {
        tracker = t;
    }
    @Override
    public final void run() {
        tracker.trackPlayStopped(EventTracker.PLAYING_STATE, RecommendationActivity.bitrate, "", "");
    }
}
