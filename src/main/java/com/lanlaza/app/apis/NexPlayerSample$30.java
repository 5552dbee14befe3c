package com.lanlaza.app.apis;

class NexPlayerSample$30
  implements Runnable
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$30(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // Stops the player when this task runs.
    this.this$0.mNexPlayer.stop();
  }
}
