/*
 * A UI task that refreshes the subtitle label. The name is read when the task runs, so a change
 * made after posting still shows.
 */
package com.lanlaza.app.apis;

class SubtitleTextRunnable implements Runnable {
    final NexPlayerSample playerSample;

    SubtitleTextRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Copies the current mSubtitleName into the subtitle label.
     */
    @Override
    public void run() {
        this.playerSample.mSubtitleView.setText(this.playerSample.mSubtitleName);
    }
}
