package com.lanlaza.app.apis;

class NexPlayerSample$38 implements Runnable {
    final NexPlayerSample playerSample;

    NexPlayerSample$38(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Switches the button to the pause icon without touching the player.
     */
    @Override
    public void run() {
        this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_pause);
    }
}
