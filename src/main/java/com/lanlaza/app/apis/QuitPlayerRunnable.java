package com.lanlaza.app.apis;

class QuitPlayerRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  QuitPlayerRunnable(NexPlayerSample sample)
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
