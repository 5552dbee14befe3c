/*
 * Marks the shared sample as quitting and stops the player. It does not release the player or
 * change any view.
 */
package com.lanlaza.app.apis;

class QuitPlayerRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  QuitPlayerRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // The quit flag is set before stop, so any handling that follows the stop can see it.
    this.playerSample.quitPlayer = true;
    this.playerSample.mNexPlayer.stop();
  }
}
