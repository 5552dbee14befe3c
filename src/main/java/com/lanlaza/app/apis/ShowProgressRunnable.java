/*
 * A UI task that brings up the progress overlay and puts a fixed message in it. It reads the
 * overlay views from the sample when it runs.
 */
package com.lanlaza.app.apis;

class ShowProgressRunnable implements Runnable {
    final NexPlayerSample playerSample;
    /**
     * Fixed when the task is built, so each posting of this task shows the text it was made with.
     */
    private final String message;

    ShowProgressRunnable(NexPlayerSample sample, String message) {
        this.playerSample = sample;
        this.message = message;
    }

    /**
     * Shows the progress overlay with the message. requestLayout makes the visibility change
     * re-measure the layout.
     */
    @Override
    public void run() {
        this.playerSample.mProgressLayout.setVisibility(0);
        this.playerSample.mProgressLayout.requestLayout();
        this.playerSample.mProgressTextView.setText(this.message);
    }
}
