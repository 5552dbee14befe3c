package com.lanlaza.app.apis;

class ShowControlsRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  ShowControlsRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    this.sample.mVisibilityLayout.setVisibility(0);
    this.sample.mVisibilityLayout.requestLayout();
    // The recommendation plate appears together with the controls unless hideRecommendationPlate
    // is set.
    if (this.sample.hideRecommendationPlate == false) {
      this.sample.plate_bar.setVisibility(0);
    }
  }
}
