package com.lanlaza.app.apis;

class HideControlsRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  HideControlsRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    // The controls become invisible but keep their space. The plate is set to GONE.
    this.sample.mVisibilityLayout.setVisibility(4);
    this.sample.mVisibilityLayout.requestLayout();
    this.sample.plate_bar.setVisibility(8);
  }
}
