package com.lanlaza.app.apis;

class NexPlayerSample$29
  implements Runnable
{
  final NexPlayerSample this$0;
  
  NexPlayerSample$29(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    // The quit flag is set before stop, so any handling that follows the stop can see it.
    this.this$0.quitPlayer = true;
    this.this$0.mNexPlayer.stop();
  }
}
