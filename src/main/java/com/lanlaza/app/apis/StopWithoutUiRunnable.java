/*
 * A task that calls stop on the sample's player. The player must be set by the time the task runs,
 * or the call throws.
 */
package com.lanlaza.app.apis;

class StopWithoutUiRunnable implements Runnable {
    final NexPlayerSample playerSample;

    StopWithoutUiRunnable(final NexPlayerSample sample) {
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
