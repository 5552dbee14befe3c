package com.lanlaza.app.apis;

import android.view.View;

class ContentInfoClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  ContentInfoClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    // Opens the current content information view when the attached button is tapped.
    this.this$0.showCurrentInfoView();
  }
}
