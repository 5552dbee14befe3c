package com.lanlaza.app.apis;

class NexPlayerSample$31
  implements Runnable
{
  final NexPlayerSample this$0;
  int mSec;
  
  NexPlayerSample$31(NexPlayerSample sample)
  {
    this.this$0 = sample;
    this.mSec = 0;
  }
  
  /**
   * Stores the seconds and returns this, so the task can be set up and posted in one expression.
   */
  public Runnable init(int sec)
  {
    this.mSec = sec;
    return this;
  }
  
  public void run() {}
}
