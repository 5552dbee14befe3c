package com.lanlaza.app.apis;

class EndOfContentCloseRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  EndOfContentCloseRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    this.sample.mNexPlayer.close();
    // Only BEGINNING_OF_COMPLETE advances to END_OF_COMPLETE after close; other flow states are
    // kept. The button shows the play icon either way.
    if (this.sample.mPlayerState == NexPlayerSample.PLAYER_FLOW_STATE.BEGINNING_OF_COMPLETE) {
      this.sample.mPlayerState = NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE;
    }
    this.sample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
  }
}
