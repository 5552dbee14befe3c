package com.lanlaza.app.apis;

class NexPlayerSample$55$1 implements Runnable {
    final NexPlayerSample$55 task;
    private final String strText;

    NexPlayerSample$55$1(NexPlayerSample$55 task, String strText) {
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
