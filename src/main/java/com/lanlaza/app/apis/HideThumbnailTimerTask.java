/*
 * Timer task that hides the thumbnail when its timer fires by handing the work to
 * HideThumbnailRunnable, and keeps the activity reference that runnable reads.
 */
package com.lanlaza.app.apis;

import java.util.TimerTask;

class HideThumbnailTimerTask extends TimerTask {
    final NexPlayerSample playerSample;

    HideThumbnailTimerTask(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * TimerTask runs on the timer's thread, so the view change is posted to mHandler instead of
     * being made here.
     */
    @Override
    public void run() {
        NexPlayerSample.mHandler.post(new HideThumbnailRunnable(this));
    }
}
