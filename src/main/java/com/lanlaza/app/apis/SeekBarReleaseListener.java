package com.lanlaza.app.apis;

import android.widget.SeekBar;

class SeekBarReleaseListener
  implements SeekBar.OnSeekBarChangeListener
{
  final NexPlayerSample sample;
  
  SeekBarReleaseListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  /**
   * Seeks only when the drag is released; progress changes during the drag are ignored.
   */
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    int state = (this.sample.mNexPlayer == null) ? 0 : this.sample.mNexPlayer.getState();
    this.sample.scheduleHideBar();
    if ((this.sample.mNexPlayer == null) || ((state != 3) && (state != 4)))
    {
      // A drag that ends in END_OF_ONERROR makes the next start use the seek bar position instead
      // of mStartSec.
      if ((this.sample.mNexPlayer != null) && (this.sample.mPlayerState == NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
        this.sample.mNeedStartSeekBarTime = true;
      }
      return;
    }
    int progress = seekBar.getProgress();
    this.sample.clearCaptionString();
    if (this.sample.mIsLive)
    {
      this.sample.mSeekableRange = this.sample.mNexPlayer.getSeekableRangeInfo();
      if (this.sample.mSeekableRange != null)
      {
        // For live content the bar is relative to the seekable window start. For example, window
        // [60000, 90000] and progress 45000 give 105000, which is clamped to 90000.
        this.sample.mSeekbarCriterion = ((int)this.sample.mSeekableRange[0]);
        int position = progress + this.sample.mSeekbarCriterion;
        if (position > (int)this.sample.mSeekableRange[1]) {
          position = (int)this.sample.mSeekableRange[1];
        }
        // While buffering or seeking, the target is kept in mSeekPoint instead of issuing a second
        // seek.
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
    }
    else if ((this.sample.mCanStartDownload == 1) && (this.sample.mUseExternalPD == true))
    {
      // With external progressive download, only positions up to the buffered duration are sought.
      // Beyond it no seek is made.
      if (progress <= this.sample.mExternalPDBufferDuration)
      {
        if ((this.sample.mIsBuffering != true) && (this.sample.mIsSeeking != true))
        {
          this.sample.mIsSeeking = true;
          this.sample.mNexPlayer.seek(progress);
        }
        else
        {
          this.sample.mSeekPoint = progress;
        }
      }
      else
      {
      }
    }
    else if ((this.sample.mIsBuffering != true) && (this.sample.mIsSeeking != true))
    {
      // mIsSeeking is set only when the seek call returns 0.
      if (this.sample.mNexPlayer.seek(progress) != 0) {
        this.sample.mIsSeeking = false;
      } else {
        this.sample.mIsSeeking = true;
      }
    }
    else
    {
      this.sample.mSeekPoint = progress;
    }
  }
}
