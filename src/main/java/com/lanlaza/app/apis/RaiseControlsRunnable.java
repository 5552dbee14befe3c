/*
 * Runnable tied to an AlbumImageRunnable. It reaches the NexPlayerSample through that task's
 * playerSample field rather than holding the sample itself.
 */
package com.lanlaza.app.apis;

class RaiseControlsRunnable implements Runnable {
    final AlbumImageRunnable task;

    RaiseControlsRunnable(AlbumImageRunnable task) {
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
