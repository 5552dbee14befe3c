package com.lanlaza.app.apis;

import android.view.View;

class RewindClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  RewindClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    if ((this.this$0.mNexPlayer == null) || (!this.this$0.mNexPlayer.isInitialized())) {
      return;
    }
    // Rewinds by mSeekOffset seconds. While busy, the offset is subtracted from the pending
    // mSeekPoint, or from the bar position when none is pending (negative).
    if ((this.this$0.mNexPlayer.getState() == 3) || (this.this$0.mNexPlayer.getState() == 4)) {
      if ((this.this$0.mIsBuffering == true) || (this.this$0.mIsSeeking == true))
      {
        if (this.this$0.mSeekPoint < 0)
        {
          this.this$0.mSeekPoint = (this.this$0.mSeekBar.getProgress() - this.this$0.mSeekOffset * 1000);
        }
        else
        {
          this.this$0.mSeekPoint = (this.this$0.mSeekPoint - this.this$0.mSeekOffset * 1000);
        }
      }
      else
      {
        this.this$0.mIsSeeking = true;
        int position = this.this$0.mSeekBar.getProgress() - this.this$0.mSeekOffset * 1000;
        // If the seek call returns nonzero, the player seeks to position 0 instead.
        if (this.this$0.mNexPlayer.seek(position) != 0) {
          this.this$0.mNexPlayer.seek(0);
        }
      }
    }
  }
}
