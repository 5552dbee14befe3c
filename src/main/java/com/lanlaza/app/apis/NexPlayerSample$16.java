package com.lanlaza.app.apis;

class NexPlayerSample$16
  implements Runnable
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$16(NexPlayerSample sample)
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
