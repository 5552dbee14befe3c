/*
 * A UI task that makes the thumbnail view visible and asks for a new layout, so the change shows
 * on the next layout pass.
 */
package com.lanlaza.app.apis;

class ShowThumbnailRunnable implements Runnable {
    final NexPlayerSample playerSample;

    ShowThumbnailRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Shows the thumbnail. mThumbnailView must already have been looked up, or this throws.
     */
    @Override
    public void run() {
        this.playerSample.mThumbnailView.setVisibility(0);
        this.playerSample.mThumbnailView.requestLayout();
    }
}
