/*
 * Task posted by setTimeText on each engine time tick, carrying one millisecond position to the
 * current time label on the handler thread.
 */
package com.lanlaza.app.apis;

import android.widget.TextView;

class CurrentTimeTextRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  /**
   * Captured when the task is posted, so later ticks do not change what this task shows.
   */
  private final int time;
  
  CurrentTimeTextRunnable(NexPlayerSample sample, int time)
  {
    this.playerSample = sample;
    this.time = time;
  }
  
  /**
   * Formats the time captured at construction and shows it in the current time view.
   */
  public void run()
  {
    TextView currentTimeView = this.playerSample.mCurrentTimeView;
    String timeText = NexPlayerSample.getTimeToString(this.time);
    currentTimeView.setText(timeText);
  }
}
