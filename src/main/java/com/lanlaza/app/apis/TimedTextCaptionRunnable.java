/*
 * A UI task that hands one 3GPP timed-text caption to the sample's 3GPP caption renderer and
 * redraws it. TTMLCaptionRunnable feeds the same renderer.
 */
package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexClosedCaption;

class TimedTextCaptionRunnable implements Runnable {
    final NexPlayerSample playerSample;
    /**
     * The caption captured at construction.
     */
    private final NexClosedCaption data3GPPTT;

    TimedTextCaptionRunnable(NexPlayerSample sample, NexClosedCaption data3GPPTT) {
        this.playerSample = sample;
        this.data3GPPTT = data3GPPTT;
    }

    /**
     * Feeds 3GPP timed text to its renderer and redraws, with no caption-mode check.
     */
    @Override
    public void run() {
        this.playerSample.mCaptionRendererFor3GPP.setData(this.data3GPPTT);
        this.playerSample.mCaptionRendererFor3GPP.invalidate();
    }
}
