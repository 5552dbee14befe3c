package com.lanlaza.app.apis;

import android.view.View;

class RendererControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  RendererControlsToggleListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so a tap hides shown controls and shows hidden ones.
    if (this.this$0.mVisibilityLayout.getVisibility() == 0) {
      this.this$0.setControllerVisibility(false);
    } else {
      this.this$0.setControllerVisibility(true);
    }
  }
}
