package com.lanlaza.app.apis;

import android.view.View;

/**
 * Opens the brightness dialog when the attached view is tapped.
 */
class NexPlayerSample$1
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$1(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    this.this$0.showBrightnessDialog();
  }
}
