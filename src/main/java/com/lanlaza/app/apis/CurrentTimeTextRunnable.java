package com.lanlaza.app.apis;

import android.widget.TextView;

class CurrentTimeTextRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  private final int time;
  
  CurrentTimeTextRunnable(NexPlayerSample sample, int time)
  {
    this.sample = sample;
    this.time = time;
  }
  
  /**
   * Formats the time captured at construction and shows it in the current time view.
   */
  public void run()
  {
    TextView currentTimeView = this.sample.mCurrentTimeView;
    String timeText = NexPlayerSample.getTimeToString(this.time);
    currentTimeView.setText(timeText);
  }
}
