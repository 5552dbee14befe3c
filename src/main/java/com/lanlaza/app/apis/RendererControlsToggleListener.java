/*
 * Toggles the control overlay of the shared NexPlayerSample on each tap. The layout's own
 * visibility is the only state it reads, so INVISIBLE and GONE both count as hidden.
 */
package com.lanlaza.app.apis;

import android.view.View;

class RendererControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  RendererControlsToggleListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so a tap hides shown controls and shows hidden ones.
    if (this.playerSample.mVisibilityLayout.getVisibility() == 0) {
      this.playerSample.setControllerVisibility(false);
    } else {
      this.playerSample.setControllerVisibility(true);
    }
  }
}
