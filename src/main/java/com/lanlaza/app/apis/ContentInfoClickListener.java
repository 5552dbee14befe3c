package com.lanlaza.app.apis;

import android.view.View;

class ContentInfoClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  ContentInfoClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    // Opens the current content information view when the attached button is tapped.
    this.sample.showCurrentInfoView();
  }
}
