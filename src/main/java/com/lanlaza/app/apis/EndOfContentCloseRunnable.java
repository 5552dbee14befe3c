/*
 * Task posted at the end of content, or on a stop completion during BEGINNING_OF_COMPLETE. It
 * closes the engine and moves the flow to END_OF_COMPLETE, after which the close completion may
 * ask for the next video.
 */
package com.lanlaza.app.apis;

class EndOfContentCloseRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  EndOfContentCloseRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    this.playerSample.mNexPlayer.close();
    // Only BEGINNING_OF_COMPLETE advances to END_OF_COMPLETE after close; other flow states are
    // kept. The button shows the play icon either way.
    if (this.playerSample.mPlayerState == NexPlayerSample.PLAYER_FLOW_STATE.BEGINNING_OF_COMPLETE) {
      this.playerSample.mPlayerState = NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE;
    }
    this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
  }
}
