/*
 * Task posted by setControllerVisibility(false) after the hide timer is cancelled; it hides the
 * controller layout and the recommendation plate bar.
 */
package com.lanlaza.app.apis;

class HideControlsRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  HideControlsRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // The controls become invisible but keep their space. The plate is set to GONE.
    this.playerSample.mVisibilityLayout.setVisibility(4);
    this.playerSample.mVisibilityLayout.requestLayout();
    this.playerSample.plate_bar.setVisibility(8);
  }
}
