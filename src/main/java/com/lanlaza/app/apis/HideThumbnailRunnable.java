/*
 * UI half of HideThumbnailTimerTask: it runs on mHandler and hides the thumbnail view reached
 * through the task's activity reference.
 */
package com.lanlaza.app.apis;

class HideThumbnailRunnable implements Runnable {
    final HideThumbnailTimerTask task;

    HideThumbnailRunnable(HideThumbnailTimerTask task) {
        this.task = task;
    }

    /**
     * Hides the thumbnail. 4 is INVISIBLE, so its layout space is kept.
     */
    @Override
    public void run() {
        this.task.playerSample.mThumbnailView.setVisibility(4);
    }
}
