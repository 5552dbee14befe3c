package com.lanlaza.app.apis;

class GoToLiveSeekRunnable implements Runnable {
    final GoToLiveClickListener task;

    GoToLiveSeekRunnable(GoToLiveClickListener task) {
        this.task = task;
    }
    
    /**
     * Moves the seek bar to its end, then seeks to the upper seekable bound truncated to int.
     */
    @Override
    public void run() {
        this.task.playerSample.mSeekBar.setMax(this.task.playerSample.mSeekbarMaxLength);
        this.task.playerSample.mSeekBar.setProgress(this.task.playerSample.mSeekbarMaxLength);
        this.task.playerSample.mNexPlayer.seek((int)this.task.playerSample.mSeekableRange[1]);
    }
}
