package com.lanlaza.app.apis;

import android.view.View;

/**
 * Opens the brightness dialog when the attached view is tapped.
 */
class BrightnessClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  BrightnessClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    this.this$0.showBrightnessDialog();
  }
}
