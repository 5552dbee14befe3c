package com.lanlaza.app.apis;

class ControlsRefreshRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  ControlsRefreshRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // Raises the controller layout above its siblings before refreshing its title and buttons.
    this.this$0.mParentView.bringChildToFront(this.this$0.mVisibilityLayout);
    this.this$0.setTitleTextView();
    this.this$0.setContentInfoButton();
    this.this$0.setVideoViewButton();
  }
}
