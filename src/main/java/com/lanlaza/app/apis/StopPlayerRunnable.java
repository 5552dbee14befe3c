package com.lanlaza.app.apis;

class StopPlayerRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  StopPlayerRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // Stops the player when this task runs.
    this.this$0.mNexPlayer.stop();
  }
}
