/*
 * A UI task that hands one TTML caption to the sample's caption renderer and then redraws it.
 */
package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexClosedCaption;

class TTMLCaptionRunnable implements Runnable {
    final NexPlayerSample playerSample;
    /**
     * The caption captured when the task is built; every run hands this same object to the
     * renderer.
     */
    private final NexClosedCaption dataTTML;

    TTMLCaptionRunnable(NexPlayerSample sample, NexClosedCaption dataTTML) {
        this.playerSample = sample;
        this.dataTTML = dataTTML;
    }

    /**
     * TTML data goes to the same renderer as the 3GPP path, followed by a redraw.
     */
    @Override
    public void run() {
        this.playerSample.mCaptionRendererFor3GPP.setData(this.dataTTML);
        this.playerSample.mCaptionRendererFor3GPP.invalidate();
    }
}
