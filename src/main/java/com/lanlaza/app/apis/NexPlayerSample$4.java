package com.lanlaza.app.apis;

class NexPlayerSample$4 implements Runnable {
    final NexPlayerSample playerSample;

    NexPlayerSample$4(final NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Only stops the player. The UI is left as it is.
     */
    @Override
    public void run() {
        this.playerSample.mNexPlayer.stop();
    }
}
