/*
 * Starts playback on the shared player only while the screen has focus. The start offset comes
 * from mStartSec or, once, from the seek bar. Without focus nothing happens and
 * mNeedStartSeekBarTime stays as it was.
 */
package com.lanlaza.app.apis;

class ResumeStartRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  ResumeStartRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // Starts only with focus. Normally the start point is mStartSec in milliseconds. After a
    // release in END_OF_ONERROR it uses the seek bar position once, then the flag clears.
    if ((this.playerSample.mIsFocus == true) && (this.playerSample.mNeedStartSeekBarTime == false))
    {
      this.playerSample.mNexPlayer.start(this.playerSample.mStartSec * 1000);
    }
    else if ((this.playerSample.mIsFocus == true) && (this.playerSample.mNeedStartSeekBarTime == true))
    {
      String progressMessage = "mSeekBar.getProgress : " + this.playerSample.mSeekBar.getProgress();
      // Bar progress is in the same milliseconds that seek takes, so it is passed unscaled, unlike
      // mStartSec.
      this.playerSample.mNexPlayer.start(this.playerSample.mSeekBar.getProgress());
      this.playerSample.mNeedStartSeekBarTime = false;
    }
  }
}
