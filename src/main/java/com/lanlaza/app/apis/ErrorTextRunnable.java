/*
 * Task posted with a status message from a failed open, a missing stream or onError. It shows the
 * message and hides the buffering overlay through clearBufferStatus.
 */
package com.lanlaza.app.apis;

class ErrorTextRunnable implements Runnable {
    final NexPlayerSample playerSample;
    private final String status;

    ErrorTextRunnable(NexPlayerSample sample, String status) {
        this.playerSample = sample;
        this.status = status;
    }

    /**
     * Shows the status as error text (0 is View.VISIBLE) and clears the buffering indicator.
     */
    @Override
    public void run() {
        this.playerSample.mErrorView.setText(this.status);
        this.playerSample.mErrorView.setVisibility(0);
        this.playerSample.clearBufferStatus();
    }
}
