/*
 * Connects the content info button to showCurrentInfoView, which shows the path, duration, video
 * size, media type and live flag in a dialog.
 */
package com.lanlaza.app.apis;

import android.view.View;

class ContentInfoClickListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  ContentInfoClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    // Opens the current content information view when the attached button is tapped.
    this.playerSample.showCurrentInfoView();
  }
}
