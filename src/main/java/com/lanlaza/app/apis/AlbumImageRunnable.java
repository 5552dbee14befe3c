/*
 * Shows the album image for audio content on the handler thread. It clears the video canvas,
 * reveals the image view and lays it out again, then queues a raise of the controls and lifts
 * whichever caption renderers the current caption settings select above the image.
 */
package com.lanlaza.app.apis;

class AlbumImageRunnable implements Runnable {
    final NexPlayerSample playerSample;

    AlbumImageRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    @Override
    public void run() {
        // The canvas is cleared first so the last video frame does not stay behind the image.
        this.playerSample.mVideoRendererView.clearCanvas();
        this.playerSample.mImageView.setVisibility(0);
        this.playerSample.mImageView.requestLayout();
        // Posted rather than run now, so the controls are raised in a later handler pass after the
        // image view's layout request.
        NexPlayerSample.mHandler.post(new RaiseControlsRunnable(this));
        // Caption renderers are raised after the image view, so they sit above it. Mode 0 and mode
        // 1 each pick one CEA renderer, and TTML raises the 3GPP renderer.
        if(this.playerSample.mCaptionMode == 0) {
            this.playerSample.mCEA608Renderer.bringToFront();
        }

        if(this.playerSample.mCaptionMode == 1) {
            this.playerSample.mCEA708Renderer.bringToFront();
        }

        if(this.playerSample.isUse3GPPTT) {
            this.playerSample.mCaptionRendererFor3GPP.bringToFront();
        }

        if(this.playerSample.isUseTTML) {
            this.playerSample.mCaptionRendererFor3GPP.bringToFront();
        }

        if(this.playerSample.isUseWebVTT) {
            this.playerSample.mCaptionRendererForWebVTT.bringToFront();
        }

    }
}
