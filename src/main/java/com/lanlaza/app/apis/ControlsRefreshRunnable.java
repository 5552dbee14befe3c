/*
 * Task posted by setControllerVisibility(true) right after ShowControlsRunnable. It lifts the
 * controls and refreshes their title, content info button and video on/off label from the current
 * state.
 */
package com.lanlaza.app.apis;

class ControlsRefreshRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  ControlsRefreshRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // Raises the controller layout above its siblings before refreshing its title and buttons.
    this.playerSample.mParentView.bringChildToFront(this.playerSample.mVisibilityLayout);
    this.playerSample.setTitleTextView();
    this.playerSample.setContentInfoButton();
    this.playerSample.setVideoViewButton();
  }
}
