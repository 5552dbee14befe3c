package com.lanlaza.app.apis;

class QuitPlayerRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  QuitPlayerRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    // The quit flag is set before stop, so any handling that follows the stop can see it.
    this.sample.quitPlayer = true;
    this.sample.mNexPlayer.stop();
  }
}
