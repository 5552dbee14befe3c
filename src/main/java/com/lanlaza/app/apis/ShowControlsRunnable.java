package com.lanlaza.app.apis;

class ShowControlsRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  ShowControlsRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    this.this$0.mVisibilityLayout.setVisibility(0);
    this.this$0.mVisibilityLayout.requestLayout();
    // The recommendation plate appears together with the controls unless hideRecommendationPlate
    // is set.
    if (this.this$0.hideRecommendationPlate == false) {
      this.this$0.plate_bar.setVisibility(0);
    }
  }
}
