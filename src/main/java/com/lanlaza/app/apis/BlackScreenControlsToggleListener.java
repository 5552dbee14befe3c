package com.lanlaza.app.apis;

import android.view.View;

class BlackScreenControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  BlackScreenControlsToggleListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE. A tap hides the controls when shown, otherwise shows them.
    if (this.sample.mVisibilityLayout.getVisibility() == 0) {
      this.sample.setControllerVisibility(false);
    } else {
      this.sample.setControllerVisibility(true);
    }
  }
}
