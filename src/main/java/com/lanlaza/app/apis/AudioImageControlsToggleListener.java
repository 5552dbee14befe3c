/*
 * Click handler on the album image view that toggles the player controls, so tapping the audio
 * artwork shows or hides them through setControllerVisibility.
 */
package com.lanlaza.app.apis;

import android.view.View;

class AudioImageControlsToggleListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  AudioImageControlsToggleListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so each tap flips the controller between shown and hidden.
    if (this.playerSample.mVisibilityLayout.getVisibility() == 0) {
      this.playerSample.setControllerVisibility(false);
    } else {
      this.playerSample.setControllerVisibility(true);
    }
  }
}
