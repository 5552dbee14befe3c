package com.lanlaza.app.apis;

import android.view.View;

class AudioImageControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  AudioImageControlsToggleListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so each tap flips the controller between shown and hidden.
    if (this.this$0.mVisibilityLayout.getVisibility() == 0) {
      this.this$0.setControllerVisibility(false);
    } else {
      this.this$0.setControllerVisibility(true);
    }
  }
}
