/*
 * A UI task that formats 0 with getTimeToString for the duration label and passes 0 to loadEvents
 * on the shared EventTracker instance.
 */
package com.lanlaza.app.apis;

import com.obbeno.analytics.EventTracker;

class ZeroDurationRunnable implements Runnable {
    final NexPlayerSample playerSample;

    ZeroDurationRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Resets the duration label and EventTracker's event timeline to a zero length.
     */
    @Override
    public void run() {
        this.playerSample.mDurationView.setText(NexPlayerSample.getTimeToString(0));
        EventTracker.getInstance().loadEvents(0);
    }
}
