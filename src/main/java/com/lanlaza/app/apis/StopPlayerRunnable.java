/*
 * A task that stops the sample's player when it runs; it touches no views at all.
 */
package com.lanlaza.app.apis;

class StopPlayerRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  StopPlayerRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    // Stops the player when this task runs.
    this.playerSample.mNexPlayer.stop();
  }
}
