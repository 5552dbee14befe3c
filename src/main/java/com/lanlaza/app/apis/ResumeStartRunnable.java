package com.lanlaza.app.apis;

class ResumeStartRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  ResumeStartRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    // Starts only with focus. Normally the start point is mStartSec in milliseconds. After a
    // release in END_OF_ONERROR it uses the seek bar position once, then the flag clears.
    if ((this.sample.mIsFocus == true) && (this.sample.mNeedStartSeekBarTime == false))
    {
      this.sample.mNexPlayer.start(this.sample.mStartSec * 1000);
    }
    else if ((this.sample.mIsFocus == true) && (this.sample.mNeedStartSeekBarTime == true))
    {
      String progressMessage = "mSeekBar.getProgress : " + this.sample.mSeekBar.getProgress();
      this.sample.mNexPlayer.start(this.sample.mSeekBar.getProgress());
      this.sample.mNeedStartSeekBarTime = false;
    }
  }
}
