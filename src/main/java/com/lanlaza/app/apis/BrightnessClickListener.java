/*
 * Connects the brightness button to NexPlayerSample.showBrightnessDialog and keeps no state
 * besides the activity reference.
 */
package com.lanlaza.app.apis;

import android.view.View;

/**
 * Opens the brightness dialog when the attached view is tapped.
 */
class BrightnessClickListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  BrightnessClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    this.playerSample.showBrightnessDialog();
  }
}
