package com.lanlaza.app.apis;

import android.view.View;

class BlackScreenControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  BlackScreenControlsToggleListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE. A tap hides the controls when shown, otherwise shows them.
    if (this.this$0.mVisibilityLayout.getVisibility() == 0) {
      this.this$0.setControllerVisibility(false);
    } else {
      this.this$0.setControllerVisibility(true);
    }
  }
}
