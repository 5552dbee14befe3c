package com.lanlaza.app.apis;

class NexPlayerSample$6$1 implements Runnable {
    final NexPlayerSample$6 task;

    NexPlayerSample$6$1(NexPlayerSample$6 task) {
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
