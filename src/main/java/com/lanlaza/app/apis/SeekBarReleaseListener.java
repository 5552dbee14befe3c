/*
 * Turns a finished seek bar drag into a seek on the shared player. Live streams are mapped into
 * the seekable window, and external progressive download allows only buffered positions. In every
 * case an ongoing seek or buffering stores the target in mSeekPoint instead of seeking now.
 */
package com.lanlaza.app.apis;

import android.widget.SeekBar;

class SeekBarReleaseListener
  implements SeekBar.OnSeekBarChangeListener
{
  final NexPlayerSample playerSample;
  
  SeekBarReleaseListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  /**
   * Seeks only when the drag is released; progress changes during the drag are ignored.
   */
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // A missing player counts as state 0, so the check below treats it like other states outside 3
    // and 4.
    int state = (this.playerSample.mNexPlayer == null) ? 0 : this.playerSample.mNexPlayer.getState();
    // The hide timer is rescheduled before any early return, so every release restarts it.
    this.playerSample.scheduleHideBar();
    if ((this.playerSample.mNexPlayer == null) || ((state != 3) && (state != 4)))
    {
      // A drag that ends in END_OF_ONERROR makes the next start use the seek bar position instead
      // of mStartSec.
      if ((this.playerSample.mNexPlayer != null) && (this.playerSample.mPlayerState == NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
        this.playerSample.mNeedStartSeekBarTime = true;
      }
      return;
    }
    int progress = seekBar.getProgress();
    // Captions are cleared before seeking so text from the old position is not left showing.
    this.playerSample.clearCaptionString();
    if (this.playerSample.mIsLive)
    {
      // The seekable range is fetched anew on each release and stored on the sample. When it is
      // null, no seek is made.
      this.playerSample.mSeekableRange = this.playerSample.mNexPlayer.getSeekableRangeInfo();
      if (this.playerSample.mSeekableRange != null)
      {
        // For live content the bar is relative to the seekable window start. For example, window
        // [60000, 90000] and progress 45000 give 105000, which is clamped to 90000.
        this.playerSample.mSeekbarCriterion = ((int)this.playerSample.mSeekableRange[0]);
        int position = progress + this.playerSample.mSeekbarCriterion;
        if (position > (int)this.playerSample.mSeekableRange[1]) {
          position = (int)this.playerSample.mSeekableRange[1];
        }
        // While buffering or seeking, the target is kept in mSeekPoint instead of issuing a second
        // seek.
        if ((this.playerSample.mIsBuffering != true) && (this.playerSample.mIsSeeking != true))
        {
          this.playerSample.mIsSeeking = true;
          this.playerSample.mNexPlayer.seek(position);
        }
        else
        {
          // Only the latest target is kept; an earlier mSeekPoint is overwritten.
          this.playerSample.mSeekPoint = position;
        }
      }
    }
    else if ((this.playerSample.mCanStartDownload == 1) && (this.playerSample.mUseExternalPD == true))
    {
      // With external progressive download, only positions up to the buffered duration are sought.
      // Beyond it no seek is made.
      if (progress <= this.playerSample.mExternalPDBufferDuration)
      {
        if ((this.playerSample.mIsBuffering != true) && (this.playerSample.mIsSeeking != true))
        {
          this.playerSample.mIsSeeking = true;
          this.playerSample.mNexPlayer.seek(progress);
        }
        else
        {
          this.playerSample.mSeekPoint = progress;
        }
      }
      else
      {
      }
    }
    else if ((this.playerSample.mIsBuffering != true) && (this.playerSample.mIsSeeking != true))
    {
      // mIsSeeking is set only when the seek call returns 0.
      if (this.playerSample.mNexPlayer.seek(progress) != 0) {
        // A nonzero result leaves mIsSeeking false, so later taps and releases seek directly
        // instead of queuing in mSeekPoint.
        this.playerSample.mIsSeeking = false;
      } else {
        this.playerSample.mIsSeeking = true;
      }
    }
    else
    {
      // Only the latest target is kept; an earlier mSeekPoint is overwritten.
      this.playerSample.mSeekPoint = progress;
    }
  }
}
