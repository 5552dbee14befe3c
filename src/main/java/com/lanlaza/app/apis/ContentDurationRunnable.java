/*
 * Task that pushes the content's media duration into the seek bar maximum, the duration label and
 * the analytics event loader. mContentInfo is read when the task runs, not when it is posted.
 */
package com.lanlaza.app.apis;

import com.obbeno.analytics.EventTracker;

class ContentDurationRunnable implements Runnable {
    final NexPlayerSample playerSample;

    ContentDurationRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Reads mMediaDuration once per use, so the seek bar max, the duration label and EventTracker
     * all get the same value.
     */
    @Override
    public void run() {
        this.playerSample.mSeekBar.setMax(this.playerSample.mContentInfo.mMediaDuration);
        this.playerSample.mDurationView.setText(NexPlayerSample.getTimeToString(this.playerSample.mContentInfo.mMediaDuration));
        EventTracker.getInstance().loadEvents(this.playerSample.mContentInfo.mMediaDuration);
    }
}
