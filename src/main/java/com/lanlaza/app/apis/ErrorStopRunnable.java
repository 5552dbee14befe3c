/*
 * Task posted by onError after the error text. It winds the engine down according to its state,
 * then resets the play button, seek bar, time label and the seeking and buffering flags.
 */
package com.lanlaza.app.apis;

class ErrorStopRunnable implements Runnable {
    final NexPlayerSample playerSample;

    ErrorStopRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * States 3 and 4 get stop(). State 2 is closed, and states 1 and 2 are marked END_OF_ONERROR.
     * Other states leave the player untouched.
     */
    @Override
    public void run() {
        int state = this.playerSample.mNexPlayer.getState();
        if(state != 3 && state != 4) {
            if(state == 2) {
                this.playerSample.mNexPlayer.close();
                this.playerSample.mPlayerState = NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR;
            } else if(state == 1) {
                this.playerSample.mPlayerState = NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR;
            }
        } else {
            // The stop completion then posts ErrorCloseRunnable unless the player is quitting,
            // reopening or completing, so the close and END_OF_ONERROR follow asynchronously.
            this.playerSample.mNexPlayer.stop();
        }

        // The UI reset runs for every state, so the controls return to idle even when no player
        // call was made.
        this.playerSample.mVideoRendererView.clearCanvas();
        this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
        this.playerSample.mSeekBar.setProgress(0);
        this.playerSample.setTimeText(0);
        this.playerSample.mIsSeeking = false;
        this.playerSample.mIsBuffering = false;
    }
}
