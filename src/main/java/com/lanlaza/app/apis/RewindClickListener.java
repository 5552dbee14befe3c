/*
 * Moves the shared player back mSeekOffset seconds per tap, only when it exists, is initialized
 * and is in state 3 or 4. While a seek or buffering is under way it adjusts mSeekPoint only.
 * Otherwise it marks seeking and issues the seek itself.
 */
package com.lanlaza.app.apis;

import android.view.View;

class RewindClickListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  RewindClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    if ((this.playerSample.mNexPlayer == null) || (!this.playerSample.mNexPlayer.isInitialized())) {
      return;
    }
    // Rewinds by mSeekOffset seconds. While busy, the offset is subtracted from the pending
    // mSeekPoint, or from the bar position when none is pending (negative).
    if ((this.playerSample.mNexPlayer.getState() == 3) || (this.playerSample.mNexPlayer.getState() == 4)) {
      if ((this.playerSample.mIsBuffering == true) || (this.playerSample.mIsSeeking == true))
      {
        if (this.playerSample.mSeekPoint < 0)
        {
          // Example: progress 20000 and mSeekOffset 10 give mSeekPoint 10000; a second tap before
          // the seek ends gives 0.
          this.playerSample.mSeekPoint = (this.playerSample.mSeekBar.getProgress() - this.playerSample.mSeekOffset * 1000);
        }
        else
        {
          this.playerSample.mSeekPoint = (this.playerSample.mSeekPoint - this.playerSample.mSeekOffset * 1000);
        }
      }
      else
      {
        // The flag is set before the call, so further taps adjust mSeekPoint instead of seeking
        // again.
        this.playerSample.mIsSeeking = true;
        int position = this.playerSample.mSeekBar.getProgress() - this.playerSample.mSeekOffset * 1000;
        // If the seek call returns nonzero, the player seeks to position 0 instead.
        if (this.playerSample.mNexPlayer.seek(position) != 0) {
          this.playerSample.mNexPlayer.seek(0);
        }
      }
    }
  }
}
