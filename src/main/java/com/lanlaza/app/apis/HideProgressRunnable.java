/*
 * Task posted by clearBufferStatus, which has already cleared mIsBuffering; it removes the
 * buffering overlay that ShowProgressRunnable shows.
 */
package com.lanlaza.app.apis;

class HideProgressRunnable implements Runnable {
    final NexPlayerSample playerSample;

    HideProgressRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * 8 is View.GONE, so the overlay also gives up its layout space.
     */
    @Override
    public void run() {
        this.playerSample.mProgressLayout.setVisibility(8);
        this.playerSample.mProgressLayout.requestLayout();
    }
}
