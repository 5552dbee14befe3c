/*
 * Handler task that carries one NexClosedCaption to the CEA-608 renderer; the caption object is
 * captured at construction and applied when the task runs.
 */
package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexClosedCaption;

class CEA608CaptionRunnable implements Runnable {
    final NexPlayerSample playerSample;
    private final NexClosedCaption cc608;

    CEA608CaptionRunnable(NexPlayerSample sample, NexClosedCaption cc608) {
        this.playerSample = sample;
        this.cc608 = cc608;
    }

    /**
     * CEA-608 data is applied only when mCaptionMode is 0. Otherwise it is dropped and
     * mNoti608Channel is left unchanged.
     */
    @Override
    public void run() {
        if(this.playerSample.mCaptionMode == 0) {
            this.playerSample.mCEA608Renderer.SetData(this.cc608);
            this.playerSample.mCEA608Renderer.invalidate();
            // Records that 608 data has arrived while 608 captions are selected.
            this.playerSample.mNoti608Channel = true;
        }
    }
}
