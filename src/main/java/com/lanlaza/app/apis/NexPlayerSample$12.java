package com.lanlaza.app.apis;

import android.view.View;

class NexPlayerSample$12
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$12(NexPlayerSample sample)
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
