package com.lanlaza.app.apis;

class NexPlayerSample$47$1 implements Runnable {
    final NexPlayerSample$47 task;

    NexPlayerSample$47$1(NexPlayerSample$47 task) {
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
