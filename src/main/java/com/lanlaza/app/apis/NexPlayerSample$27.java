package com.lanlaza.app.apis;

class NexPlayerSample$27
  implements Runnable
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$27(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // Closes the player when this task runs.
    this.this$0.mNexPlayer.close();
  }
}
