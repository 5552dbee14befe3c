package com.lanlaza.app.apis;

class StopPlayerRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  StopPlayerRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    // Stops the player when this task runs.
    this.sample.mNexPlayer.stop();
  }
}
