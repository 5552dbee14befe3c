/*
 * A UI task that hides the sample's image view. Its body is the same as
 * TimedMetaHideImageRunnable's, so both hide the same view in the same way.
 */
package com.lanlaza.app.apis;

class VideoRenderHideImageRunnable implements Runnable {
    final NexPlayerSample playerSample;

    VideoRenderHideImageRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Hides mImageView while keeping its layout space (4 is INVISIBLE), then requests a new
     * layout.
     */
    @Override
    public void run() {
        this.playerSample.mImageView.setVisibility(4);
        this.playerSample.mImageView.requestLayout();
    }
}
