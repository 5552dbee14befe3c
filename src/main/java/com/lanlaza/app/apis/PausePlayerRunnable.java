/*
 * Pauses the shared player and shows the play icon so the button offers resume. It also ends a
 * pending headset-removal pause by clearing mIsHeadsetRemoved.
 */
package com.lanlaza.app.apis;

class PausePlayerRunnable implements Runnable {
    final NexPlayerSample playerSample;

    PausePlayerRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    @Override
    public void run() {
        this.playerSample.mNexPlayer.pause();
        this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
        // Clears the flag that the noisy-audio receiver sets during buffering or seeking.
        this.playerSample.mIsHeadsetRemoved = false;
    }
}
