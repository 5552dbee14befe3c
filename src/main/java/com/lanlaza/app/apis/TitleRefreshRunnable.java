/*
 * A UI task that sets the title view from getCaption. The caption is read when the task runs, so
 * it reflects the sample's state at that moment.
 */
package com.lanlaza.app.apis;

class TitleRefreshRunnable implements Runnable {
    final NexPlayerSample playerSample;

    TitleRefreshRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }
    
    /**
     * Refreshes only the title. All other content info is left as it was.
     */
    @Override
    public void run() {
        this.playerSample.mTitleView.setText(this.playerSample.getCaption());
    }
}
