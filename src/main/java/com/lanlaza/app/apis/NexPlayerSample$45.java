package com.lanlaza.app.apis;

class NexPlayerSample$45 implements Runnable {
    final NexPlayerSample playerSample;

    NexPlayerSample$45(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * 8 is View.GONE, so the overlay also gives up its layout space.
     */
    @Override
    public void run() {
        this.playerSample.mProgressLayout.setVisibility(8);
        this.playerSample.mProgressLayout.requestLayout();
    }
}
