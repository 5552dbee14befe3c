/*
 * A UI task for the single-clip control layout, the counterpart of ShowListButtonsRunnable that
 * takes away the step buttons. Otherwise it reads the same views and the same live flag.
 */
package com.lanlaza.app.apis;

class ShowSingleClipButtonsRunnable implements Runnable {
    /**
     * The source of the buttons and of mIsLive, read every time the task runs.
     */
    final NexPlayerSample playerSample;

    ShowSingleClipButtonsRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Previous and next become INVISIBLE (4) and keep their layout space. Rewind and fast-forward
     * stay shown, and go-to-live is shown only when live.
     */
    @Override
    public void run() {
        this.playerSample.mPreviousButton.setVisibility(4);
        this.playerSample.mRewindButton.setVisibility(0);
        this.playerSample.mFastForwardButton.setVisibility(0);
        this.playerSample.mNextButton.setVisibility(4);
        if(this.playerSample.mIsLive) {
            this.playerSample.mGoToLiveButton.setVisibility(0);
        }

    }
}
