package com.lanlaza.app.apis;

class NexPlayerSample$58 implements Runnable {
    final NexPlayerSample playerSample;

    NexPlayerSample$58(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Hides mImageView while keeping its layout space (4 is INVISIBLE), then requests a new
     * layout.
     */
    @Override
    public void run() {
        this.playerSample.mImageView.setVisibility(4);
        this.playerSample.mImageView.requestLayout();
    }
}
