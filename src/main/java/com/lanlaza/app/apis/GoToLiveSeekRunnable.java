/*
 * Handler task of the go-to-live button. It reaches the activity through the listener that posted
 * it and uses the bar length and window that the listener stored.
 */
package com.lanlaza.app.apis;

class GoToLiveSeekRunnable implements Runnable {
    final GoToLiveClickListener listener;

    GoToLiveSeekRunnable(GoToLiveClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Moves the seek bar to its end, then seeks to the upper seekable bound truncated to int.
     */
    @Override
    public void run() {
        this.listener.playerSample.mSeekBar.setMax(this.listener.playerSample.mSeekbarMaxLength);
        this.listener.playerSample.mSeekBar.setProgress(this.listener.playerSample.mSeekbarMaxLength);
        this.listener.playerSample.mNexPlayer.seek((int)this.listener.playerSample.mSeekableRange[1]);
    }
}
