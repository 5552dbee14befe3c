package com.lanlaza.app.apis;

class ClosePlayerRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  ClosePlayerRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    // Closes the player when this task runs.
    this.sample.mNexPlayer.close();
  }
}
