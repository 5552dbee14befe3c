package com.lanlaza.app.apis;

import android.view.View;

class FastForwardClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  FastForwardClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    if ((this.this$0.mNexPlayer == null) || (!this.this$0.mNexPlayer.isInitialized())) {
      return;
    }
    if ((this.this$0.mNexPlayer.getState() != 3) && (this.this$0.mNexPlayer.getState() != 4)) {
      return;
    }
    int duration = this.this$0.mNexPlayer.getContentInfoInt(1);
    int position;
    // Moves forward mSeekOffset seconds from a pending seek point if one is set (>= 0), else from
    // the bar. For example, progress 30000 with offset 10 gives 40000.
    if (this.this$0.mSeekPoint >= 0) {
      position = this.this$0.mSeekPoint + this.this$0.mSeekOffset * 1000;
    } else {
      position = this.this$0.mSeekBar.getProgress() + this.this$0.mSeekOffset * 1000;
    }
    if (this.this$0.mIsLive)
    {
      this.this$0.mSeekableRange = this.this$0.mNexPlayer.getSeekableRangeInfo();
      if (this.this$0.mSeekableRange != null)
      {
        this.this$0.mSeekbarCriterion = ((int)this.this$0.mSeekableRange[0]);
        // Live targets are shifted by the seekable window start and clamped to the window end.
        int livePosition = position + this.this$0.mSeekbarCriterion;
        if (livePosition > (int)this.this$0.mSeekableRange[1]) {
          livePosition = (int)this.this$0.mSeekableRange[1];
        }
        if ((this.this$0.mIsBuffering != true) && (this.this$0.mIsSeeking != true))
        {
          this.this$0.mIsSeeking = true;
          this.this$0.mNexPlayer.seek(livePosition);
        }
        else
        {
          this.this$0.mSeekPoint = livePosition;
        }
      }
    }
    else if ((this.this$0.mCanStartDownload == 1) && (this.this$0.mUseExternalPD == true))
    {
      // With external progressive download, seeks are limited to the buffered duration. Beyond it
      // nothing happens.
      if (position <= this.this$0.mExternalPDBufferDuration)
      {
        if ((this.this$0.mIsBuffering != true) && (this.this$0.mIsSeeking != true))
        {
          this.this$0.mIsSeeking = true;
          this.this$0.mNexPlayer.seek(position);
        }
        else
        {
          this.this$0.mSeekPoint = position;
        }
      }
      else
      {
        String message = "External PD, Out of seekable range. position:" + position + ", mExternalPDBifferDuration :" + this.this$0.mExternalPDBufferDuration;
      }
    }
    else
    {
      // The target is clamped to the duration from content info 1. If the seek call returns
      // nonzero, the player seeks to the duration itself.
      if (position > duration) {
        position = duration;
      }
      // While buffering or seeking, the target is stored in mSeekPoint for later instead of
      // seeking now.
      if ((this.this$0.mIsBuffering != true) && (this.this$0.mIsSeeking != true))
      {
        this.this$0.mIsSeeking = true;
        if (this.this$0.mNexPlayer.seek(position) != 0) {
          this.this$0.mNexPlayer.seek(duration);
        }
      }
      else
      {
        this.this$0.mSeekPoint = position;
      }
    }
  }
}
