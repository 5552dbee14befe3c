package com.lanlaza.app.apis;

class NexPlayerSample$54 implements Runnable {
    final NexPlayerSample playerSample;

    NexPlayerSample$54(NexPlayerSample sample) {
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
