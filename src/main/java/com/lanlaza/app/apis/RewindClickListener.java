package com.lanlaza.app.apis;

import android.view.View;

class RewindClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  RewindClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    if ((this.sample.mNexPlayer == null) || (!this.sample.mNexPlayer.isInitialized())) {
      return;
    }
    // Rewinds by mSeekOffset seconds. While busy, the offset is subtracted from the pending
    // mSeekPoint, or from the bar position when none is pending (negative).
    if ((this.sample.mNexPlayer.getState() == 3) || (this.sample.mNexPlayer.getState() == 4)) {
      if ((this.sample.mIsBuffering == true) || (this.sample.mIsSeeking == true))
      {
        if (this.sample.mSeekPoint < 0)
        {
          this.sample.mSeekPoint = (this.sample.mSeekBar.getProgress() - this.sample.mSeekOffset * 1000);
        }
        else
        {
          this.sample.mSeekPoint = (this.sample.mSeekPoint - this.sample.mSeekOffset * 1000);
        }
      }
      else
      {
        this.sample.mIsSeeking = true;
        int position = this.sample.mSeekBar.getProgress() - this.sample.mSeekOffset * 1000;
        // If the seek call returns nonzero, the player seeks to position 0 instead.
        if (this.sample.mNexPlayer.seek(position) != 0) {
          this.sample.mNexPlayer.seek(0);
        }
      }
    }
  }
}
