package com.lanlaza.app.apis;

class HideControlsRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  HideControlsRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // The controls become invisible but keep their space. The plate is set to GONE.
    this.this$0.mVisibilityLayout.setVisibility(4);
    this.this$0.mVisibilityLayout.requestLayout();
    this.this$0.plate_bar.setVisibility(8);
  }
}
