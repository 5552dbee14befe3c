/*
 * Task that feeds one chunk of CEA-708 bytes for a caption service into the shared NexEIA708Struct
 * decoder. It redraws the 708 renderer only when the decoder reports a change and 708 captions are
 * selected.
 */
package com.lanlaza.app.apis;

class CEA708CaptionRunnable implements Runnable {
    final NexPlayerSample playerSample;
    private final byte[] byteData;
    private final int dataLen;
    private final int serviceNo;

    /**
     * The array is stored by reference together with its length, so the caller must not reuse it
     * before the task runs.
     */
    CEA708CaptionRunnable(NexPlayerSample sample, int serviceNo, byte[] byteData, int dataLen) {
        this.playerSample = sample;
        this.serviceNo = serviceNo;
        this.byteData = byteData;
        this.dataLen = dataLen;
    }

    @Override
    public void run() {
        // The renderer receives the decoder before the bytes are fed. SetSourceByteStream is
        // called first in the condition, so the bytes are always consumed, and only the redraw
        // depends on mCaptionMode being 1.
        this.playerSample.mCEA708Renderer.setEIA708CC(this.playerSample.mEIA708CC);
        if(this.playerSample.mEIA708CC.SetSourceByteStream(this.serviceNo, this.byteData, this.dataLen) && this.playerSample.mCaptionMode == 1) {
            this.playerSample.mCEA708Renderer.invalidate();
            this.playerSample.mCEA708Renderer.setValidateUpdate(true);
        }
    }
}
