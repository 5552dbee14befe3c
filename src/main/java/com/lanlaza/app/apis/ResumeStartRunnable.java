package com.lanlaza.app.apis;

class ResumeStartRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  ResumeStartRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // Starts only with focus. Normally the start point is mStartSec in milliseconds. After a
    // release in END_OF_ONERROR it uses the seek bar position once, then the flag clears.
    if ((this.this$0.mIsFocus == true) && (this.this$0.mNeedStartSeekBarTime == false))
    {
      String startMessage = "mStartSec * 1000 : " + this.this$0.mStartSec * 1000;
      this.this$0.mNexPlayer.start(this.this$0.mStartSec * 1000);
    }
    else if ((this.this$0.mIsFocus == true) && (this.this$0.mNeedStartSeekBarTime == true))
    {
      String progressMessage = "mSeekBar.getProgress : " + this.this$0.mSeekBar.getProgress();
      this.this$0.mNexPlayer.start(this.this$0.mSeekBar.getProgress());
      this.this$0.mNeedStartSeekBarTime = false;
    }
  }
}
