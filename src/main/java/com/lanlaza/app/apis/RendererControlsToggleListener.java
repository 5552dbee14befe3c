package com.lanlaza.app.apis;

import android.view.View;

class RendererControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  RendererControlsToggleListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so a tap hides shown controls and shows hidden ones.
    if (this.sample.mVisibilityLayout.getVisibility() == 0) {
      this.sample.setControllerVisibility(false);
    } else {
      this.sample.setControllerVisibility(true);
    }
  }
}
