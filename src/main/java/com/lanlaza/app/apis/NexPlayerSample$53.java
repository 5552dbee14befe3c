package com.lanlaza.app.apis;

class NexPlayerSample$53 implements Runnable {
    final NexPlayerSample playerSample;

    NexPlayerSample$53(NexPlayerSample sample) {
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
