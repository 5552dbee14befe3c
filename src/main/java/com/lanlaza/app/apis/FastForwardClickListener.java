/*
 * Fast-forward button handler. It acts only on an initialized engine whose state is 3 or 4, and
 * computes a target mSeekOffset seconds ahead. It then takes one of three paths: live content
 * seeks inside the seekable window, external progressive download seeks inside the buffered part,
 * and other content seeks up to the duration. A target found while a seek or buffering is in
 * progress goes to mSeekPoint, which the seek completion in NexPlayerSample issues next and then
 * resets to -1.
 */
package com.lanlaza.app.apis;

import android.view.View;

class FastForwardClickListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  FastForwardClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    if ((this.playerSample.mNexPlayer == null) || (!this.playerSample.mNexPlayer.isInitialized())) {
      return;
    }
    if ((this.playerSample.mNexPlayer.getState() != 3) && (this.playerSample.mNexPlayer.getState() != 4)) {
      return;
    }
    // Content info 1 is read fresh on each tap rather than taken from mContentInfo.
    int duration = this.playerSample.mNexPlayer.getContentInfoInt(1);
    int position;
    // Moves forward mSeekOffset seconds from a pending seek point if one is set (>= 0), else from
    // the bar. For example, progress 30000 with offset 10 gives 40000.
    if (this.playerSample.mSeekPoint >= 0) {
      position = this.playerSample.mSeekPoint + this.playerSample.mSeekOffset * 1000;
    } else {
      position = this.playerSample.mSeekBar.getProgress() + this.playerSample.mSeekOffset * 1000;
    }
    if (this.playerSample.mIsLive)
    {
      this.playerSample.mSeekableRange = this.playerSample.mNexPlayer.getSeekableRangeInfo();
      if (this.playerSample.mSeekableRange != null)
      {
        // mSeekbarCriterion keeps the window start, so bar positions stay relative to it. For
        // example, a window start of 600000 and a bar target of 40000 seek to 640000.
        this.playerSample.mSeekbarCriterion = ((int)this.playerSample.mSeekableRange[0]);
        // Live targets are shifted by the seekable window start and clamped to the window end.
        int livePosition = position + this.playerSample.mSeekbarCriterion;
        if (livePosition > (int)this.playerSample.mSeekableRange[1]) {
          livePosition = (int)this.playerSample.mSeekableRange[1];
        }
        if ((this.playerSample.mIsBuffering != true) && (this.playerSample.mIsSeeking != true))
        {
          // mIsSeeking is set before the seek, so another tap in the meantime queues into
          // mSeekPoint; the seek completion clears the flag.
          this.playerSample.mIsSeeking = true;
          this.playerSample.mNexPlayer.seek(livePosition);
        }
        else
        {
          this.playerSample.mSeekPoint = livePosition;
        }
      }
    }
    else if ((this.playerSample.mCanStartDownload == 1) && (this.playerSample.mUseExternalPD == true))
    {
      // With external progressive download, seeks are limited to the buffered duration. Beyond it
      // nothing happens.
      if (position <= this.playerSample.mExternalPDBufferDuration)
      {
        if ((this.playerSample.mIsBuffering != true) && (this.playerSample.mIsSeeking != true))
        {
          this.playerSample.mIsSeeking = true;
          this.playerSample.mNexPlayer.seek(position);
        }
        else
        {
          this.playerSample.mSeekPoint = position;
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
      if ((this.playerSample.mIsBuffering != true) && (this.playerSample.mIsSeeking != true))
      {
        this.playerSample.mIsSeeking = true;
        if (this.playerSample.mNexPlayer.seek(position) != 0) {
          this.playerSample.mNexPlayer.seek(duration);
        }
      }
      else
      {
        this.playerSample.mSeekPoint = position;
      }
    }
  }
}
