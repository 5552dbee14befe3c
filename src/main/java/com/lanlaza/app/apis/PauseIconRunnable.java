package com.lanlaza.app.apis;

/**
 * When run, changes one view of the shared NexPlayerSample and keeps no other state.
 */
class PauseIconRunnable implements Runnable {
    final NexPlayerSample playerSample;

    PauseIconRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Switches the button to the pause icon without touching the player.
     */
    @Override
    public void run() {
        // The pause icon shows that the next tap on the button will pause.
        this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_pause);
    }
}
