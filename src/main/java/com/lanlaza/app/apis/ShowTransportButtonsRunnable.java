/*
 * A UI task that shows previous, rewind, fast-forward and next. Unlike ShowListButtonsRunnable, it
 * never reads mIsLive.
 */
package com.lanlaza.app.apis;

class ShowTransportButtonsRunnable implements Runnable {
    /**
     * The sample whose four transport buttons are shown. All four must be set before the task
     * runs, or run throws.
     */
    final NexPlayerSample playerSample;

    ShowTransportButtonsRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Shows all four transport buttons (0 is View.VISIBLE). The go-to-live button is left as it
     * is.
     */
    @Override
    public void run() {
        this.playerSample.mPreviousButton.setVisibility(0);
        this.playerSample.mRewindButton.setVisibility(0);
        this.playerSample.mFastForwardButton.setVisibility(0);
        this.playerSample.mNextButton.setVisibility(0);
    }
}
