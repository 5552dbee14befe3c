/*
 * The listener only checks the engine and reads the window. The bar and seek changes are posted to
 * mHandler through GoToLiveSeekRunnable, which reads mSeekbarMaxLength and mSeekableRange back
 * from the activity when it runs.
 */
package com.lanlaza.app.apis;

import android.view.View;

/**
 * The go-to-live button: for playing or paused content, reads the seekable window and has
 * GoToLiveSeekRunnable move the seek bar to its end and seek to the live edge.
 */
class GoToLiveClickListener implements View.OnClickListener {
    final NexPlayerSample playerSample;
    GoToLiveClickListener(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    @Override
    public void onClick(View view) {
        if (this.playerSample.mNexPlayer == null || !this.playerSample.mNexPlayer.isInitialized()) {
            return;
        }
        int state = this.playerSample.mNexPlayer.getState();
        if (state != 3 && state != 4) {
            return;
        }
        this.playerSample.mSeekableRange = this.playerSample.mNexPlayer.getSeekableRangeInfo();
        if (this.playerSample.mSeekableRange != null) {
            // Holds the window's length, not its end: a window from 600000 to 900000 gives a bar
            // of 300000.
            this.playerSample.mSeekbarMaxLength = (int) (this.playerSample.mSeekableRange[1] - this.playerSample.mSeekableRange[0]);
            NexPlayerSample.mHandler.post(new GoToLiveSeekRunnable(this));
        }
    }
}
