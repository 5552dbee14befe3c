/*
 * Click handler on the black screen view that toggles the controls. Hiding cancels the scheduled
 * hide, and showing posts the show tasks and schedules the hide again.
 */
package com.lanlaza.app.apis;

import android.view.View;

class BlackScreenControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  BlackScreenControlsToggleListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE. A tap hides the controls when shown, otherwise shows them.
    if (this.playerSample.mVisibilityLayout.getVisibility() == 0) {
      this.playerSample.setControllerVisibility(false);
    } else {
      this.playerSample.setControllerVisibility(true);
    }
  }
}
