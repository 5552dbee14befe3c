/*
 * Makes the control overlay of the shared NexPlayerSample visible, with the plate bar when
 * allowed. It never hides anything.
 */
package com.lanlaza.app.apis;

class ShowControlsRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  ShowControlsRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // 0 is View.VISIBLE.
    this.playerSample.mVisibilityLayout.setVisibility(0);
    this.playerSample.mVisibilityLayout.requestLayout();
    // The recommendation plate appears together with the controls unless hideRecommendationPlate
    // is set.
    if (this.playerSample.hideRecommendationPlate == false) {
      this.playerSample.plate_bar.setVisibility(0);
    }
  }
}
