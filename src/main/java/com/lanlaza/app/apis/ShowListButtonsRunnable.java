/*
 * A UI task that shows the playback controls for a list of clips. It reads the sample's button
 * views and live flag only when it runs, and changes nothing but their visibility.
 */
package com.lanlaza.app.apis;

class ShowListButtonsRunnable implements Runnable {
    /**
     * The sample whose button views and mIsLive flag are read when the task runs, not when it is
     * built.
     */
    final NexPlayerSample playerSample;

    ShowListButtonsRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Shows all four transport buttons, and also the go-to-live button for live content. For other
     * content its visibility is unchanged.
     */
    @Override
    public void run() {
        this.playerSample.mPreviousButton.setVisibility(0);
        this.playerSample.mRewindButton.setVisibility(0);
        this.playerSample.mFastForwardButton.setVisibility(0);
        this.playerSample.mNextButton.setVisibility(0);
        if(this.playerSample.mIsLive) {
            this.playerSample.mGoToLiveButton.setVisibility(0);
        }

    }
}
