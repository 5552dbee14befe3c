package com.lanlaza.app.apis;

class NexPlayerSample$57$1 implements Runnable {
    final NexPlayerSample$57 task;

    NexPlayerSample$57$1(NexPlayerSample$57 task) {
        this.task = task;
    }

    /**
     * Raises mVisibilityLayout above its siblings in mParentView.
     */
    @Override
    public void run() {
        this.task.playerSample.mParentView.bringChildToFront(this.task.playerSample.mVisibilityLayout);
    }
}
