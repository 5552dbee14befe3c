package com.lanlaza.app.apis;

import android.view.View;

class FastForwardClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  FastForwardClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    if ((this.sample.mNexPlayer == null) || (!this.sample.mNexPlayer.isInitialized())) {
      return;
    }
    if ((this.sample.mNexPlayer.getState() != 3) && (this.sample.mNexPlayer.getState() != 4)) {
      return;
    }
    int duration = this.sample.mNexPlayer.getContentInfoInt(1);
    int position;
    // Moves forward mSeekOffset seconds from a pending seek point if one is set (>= 0), else from
    // the bar. For example, progress 30000 with offset 10 gives 40000.
    if (this.sample.mSeekPoint >= 0) {
      position = this.sample.mSeekPoint + this.sample.mSeekOffset * 1000;
    } else {
      position = this.sample.mSeekBar.getProgress() + this.sample.mSeekOffset * 1000;
    }
    if (this.sample.mIsLive)
    {
      this.sample.mSeekableRange = this.sample.mNexPlayer.getSeekableRangeInfo();
      if (this.sample.mSeekableRange != null)
      {
        this.sample.mSeekbarCriterion = ((int)this.sample.mSeekableRange[0]);
        // Live targets are shifted by the seekable window start and clamped to the window end.
        int livePosition = position + this.sample.mSeekbarCriterion;
        if (livePosition > (int)this.sample.mSeekableRange[1]) {
          livePosition = (int)this.sample.mSeekableRange[1];
        }
        if ((this.sample.mIsBuffering != true) && (this.sample.mIsSeeking != true))
        {
          this.sample.mIsSeeking = true;
          this.sample.mNexPlayer.seek(livePosition);
        }
        else
        {
          this.sample.mSeekPoint = livePosition;
        }
      }
    }
    else if ((this.sample.mCanStartDownload == 1) && (this.sample.mUseExternalPD == true))
    {
      // With external progressive download, seeks are limited to the buffered duration. Beyond it
      // nothing happens.
      if (position <= this.sample.mExternalPDBufferDuration)
      {
        if ((this.sample.mIsBuffering != true) && (this.sample.mIsSeeking != true))
        {
          this.sample.mIsSeeking = true;
          this.sample.mNexPlayer.seek(position);
        }
        else
        {
          this.sample.mSeekPoint = position;
        }
      }
      else
      {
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
      if ((this.sample.mIsBuffering != true) && (this.sample.mIsSeeking != true))
      {
        this.sample.mIsSeeking = true;
        if (this.sample.mNexPlayer.seek(position) != 0) {
          this.sample.mNexPlayer.seek(duration);
        }
      }
      else
      {
        this.sample.mSeekPoint = position;
      }
    }
  }
}
