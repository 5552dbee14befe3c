package com.lanlaza.app.apis;

class ClosePlayerRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  ClosePlayerRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // Closes the player when this task runs.
    this.this$0.mNexPlayer.close();
  }
}
