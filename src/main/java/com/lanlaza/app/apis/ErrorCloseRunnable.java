/*
 * Task posted when the open fails or when a stop completes after an error. Once it runs, the flow
 * state END_OF_ONERROR lets play/pause and previous/next act again.
 */
package com.lanlaza.app.apis;

class ErrorCloseRunnable implements Runnable {
    final NexPlayerSample playerSample;

    ErrorCloseRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Clears the timed-meta text, closes the player and marks the flow as END_OF_ONERROR.
     */
    @Override
    public void run() {
        this.playerSample.mTimedMetaTextView.setText("");
        this.playerSample.mNexPlayer.close();
        this.playerSample.mPlayerState = NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR;
    }
}
