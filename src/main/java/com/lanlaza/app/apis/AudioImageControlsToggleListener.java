package com.lanlaza.app.apis;

import android.view.View;

class AudioImageControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  AudioImageControlsToggleListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so each tap flips the controller between shown and hidden.
    if (this.sample.mVisibilityLayout.getVisibility() == 0) {
      this.sample.setControllerVisibility(false);
    } else {
      this.sample.setControllerVisibility(true);
    }
  }
}
