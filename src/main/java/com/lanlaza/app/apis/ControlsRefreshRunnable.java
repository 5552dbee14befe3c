package com.lanlaza.app.apis;

class ControlsRefreshRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  ControlsRefreshRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    // Raises the controller layout above its siblings before refreshing its title and buttons.
    this.sample.mParentView.bringChildToFront(this.sample.mVisibilityLayout);
    this.sample.setTitleTextView();
    this.sample.setContentInfoButton();
    this.sample.setVideoViewButton();
  }
}
