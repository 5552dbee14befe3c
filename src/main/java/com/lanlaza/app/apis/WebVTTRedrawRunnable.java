/*
 * A UI task that asks the WebVTT caption renderer to redraw using whatever caption data it already
 * holds.
 */
package com.lanlaza.app.apis;

class WebVTTRedrawRunnable implements Runnable {
    final NexPlayerSample playerSample;

    WebVTTRedrawRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Only redraws. No WebVTT data is passed in here.
     */
    @Override
    public void run() {
        this.playerSample.mCaptionRendererForWebVTT.invalidate();
    }
}
