/*
 * Holds a seconds value in mSec, which starts at 0 and is replaced by init before the task is
 * used.
 */
package com.lanlaza.app.apis;

class EmptySecondsRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  int mSec;
  
  EmptySecondsRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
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
