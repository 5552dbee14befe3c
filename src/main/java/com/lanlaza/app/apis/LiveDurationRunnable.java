/*
 * Task posted from onTime for live content whenever a seekable window was read. It shows the
 * window's end as the duration and passes that end to the event loader, so the label follows the
 * live window.
 */
package com.lanlaza.app.apis;

import com.obbeno.analytics.EventTracker;

class LiveDurationRunnable implements Runnable {
    final NexPlayerSample playerSample;

    LiveDurationRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    @Override
    public void run() {
        // Uses the upper seekable bound as the duration, truncated to int for both the label and
        // EventTracker.
        this.playerSample.mDurationView.setText(NexPlayerSample.getTimeToString((int)this.playerSample.mSeekableRange[1]));
        EventTracker.getInstance().loadEvents((int)this.playerSample.mSeekableRange[1]);
    }
}
