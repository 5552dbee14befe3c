/*
 * Task that puts one extra-data text into the timed-meta view, reaching the activity through the
 * playerSample of the given TimedMetaRunnable.
 */
package com.lanlaza.app.apis;

class ExtraDataTextRunnable implements Runnable {
    final TimedMetaRunnable task;
    private final String strText;

    ExtraDataTextRunnable(TimedMetaRunnable task, String strText) {
        this.task = task;
        this.strText = strText;
    }
    
    /**
     * Posted once for each extra-data entry. Each run overwrites the text the previous one set.
     */
    @Override
    public void run() {
        this.task.playerSample.mTimedMetaTextView.setText(this.strText);
    }
}
