/*
 * Task that closes the engine; the close completion that follows then decides whether to finish,
 * reopen or ask for the next video.
 */
package com.lanlaza.app.apis;

class ClosePlayerRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  ClosePlayerRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // Closes the player when this task runs.
    this.playerSample.mNexPlayer.close();
  }
}
