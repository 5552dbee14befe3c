package com.lanlaza.app.apis;

import android.widget.SeekBar;

class SeekBarReleaseListener
  implements SeekBar.OnSeekBarChangeListener
{
  final NexPlayerSample this$0;
  
  SeekBarReleaseListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  /**
   * Seeks only when the drag is released; progress changes during the drag are ignored.
   */
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    int state = (this.this$0.mNexPlayer == null) ? 0 : this.this$0.mNexPlayer.getState();
    this.this$0.scheduleHideBar();
    if ((this.this$0.mNexPlayer == null) || ((state != 3) && (state != 4)))
    {
      // A drag that ends in END_OF_ONERROR makes the next start use the seek bar position instead
      // of mStartSec.
      if ((this.this$0.mNexPlayer != null) && (this.this$0.mPlayerState == NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
        this.this$0.mNeedStartSeekBarTime = true;
      }
      return;
    }
    int progress = seekBar.getProgress();
    this.this$0.clearCaptionString();
    if (this.this$0.mIsLive)
    {
      this.this$0.mSeekableRange = this.this$0.mNexPlayer.getSeekableRangeInfo();
      if (this.this$0.mSeekableRange != null)
      {
        // For live content the bar is relative to the seekable window start. For example, window
        // [60000, 90000] and progress 45000 give 105000, which is clamped to 90000.
        this.this$0.mSeekbarCriterion = ((int)this.this$0.mSeekableRange[0]);
        int position = progress + this.this$0.mSeekbarCriterion;
        if (position > (int)this.this$0.mSeekableRange[1]) {
          position = (int)this.this$0.mSeekableRange[1];
        }
        // While buffering or seeking, the target is kept in mSeekPoint instead of issuing a second
        // seek.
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
    }
    else if ((this.this$0.mCanStartDownload == 1) && (this.this$0.mUseExternalPD == true))
    {
      // With external progressive download, only positions up to the buffered duration are sought.
      // Beyond it no seek is made.
      if (progress <= this.this$0.mExternalPDBufferDuration)
      {
        if ((this.this$0.mIsBuffering != true) && (this.this$0.mIsSeeking != true))
        {
          this.this$0.mIsSeeking = true;
          this.this$0.mNexPlayer.seek(progress);
        }
        else
        {
          this.this$0.mSeekPoint = progress;
        }
      }
      else
      {
        String message = "External PD, Out of seekable range. position:" + progress + ", mExternalPDBifferDuration :" + this.this$0.mExternalPDBufferDuration;
      }
    }
    else if ((this.this$0.mIsBuffering != true) && (this.this$0.mIsSeeking != true))
    {
      // mIsSeeking is set only when the seek call returns 0.
      if (this.this$0.mNexPlayer.seek(progress) != 0) {
        this.this$0.mIsSeeking = false;
      } else {
        this.this$0.mIsSeeking = true;
      }
    }
    else
    {
      this.this$0.mSeekPoint = progress;
    }
  }
}
