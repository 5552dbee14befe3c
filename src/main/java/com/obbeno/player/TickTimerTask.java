/*
 * Timer task that posts message 1000 to the VideoCached uiHandler on each run, one message per
 * tick.
 */
package com.obbeno.player;

import java.util.TimerTask;

final class TickTimerTask extends TimerTask {
    final VideoCached videoActivity;

    TickTimerTask(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    @Override
    public final void run() {
        videoActivity.uiHandler.sendEmptyMessage(1000);
    }
}
