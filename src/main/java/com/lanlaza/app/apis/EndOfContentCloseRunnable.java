package com.lanlaza.app.apis;

class EndOfContentCloseRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  EndOfContentCloseRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    String stateMessage = " state: " + this.this$0.mPlayerState;
    this.this$0.mNexPlayer.close();
    // Only BEGINNING_OF_COMPLETE advances to END_OF_COMPLETE after close; other flow states are
    // kept. The button shows the play icon either way.
    if (this.this$0.mPlayerState == NexPlayerSample.PLAYER_FLOW_STATE.BEGINNING_OF_COMPLETE) {
      this.this$0.mPlayerState = NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE;
    }
    this.this$0.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
    String pauseMessage = " onPause : " + this.this$0.mPlayerState;
  }
}
