package com.lanlaza.app.apis;

import android.view.View;

class NexPlayerSample$17
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$17(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    // Opens the current content information view when the attached button is tapped.
    this.this$0.showCurrentInfoView();
  }
}
