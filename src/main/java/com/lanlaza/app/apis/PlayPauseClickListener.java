package com.lanlaza.app.apis;

import android.view.View;

class PlayPauseClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  PlayPauseClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mPlayPauseButton mNexPlayer.getState() : " + this.this$0.mNexPlayer.getState() + " mPlayerState : " + this.this$0.mPlayerState;
    // Play and pause work only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.this$0.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.this$0.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.this$0.mNexPlayer != null) && (this.this$0.mNexPlayer.isInitialized()))
    {
      // State 3 pauses, 4 resumes, and 1 hides the error view and starts playback. The icon shows
      // what the next tap will do.
      if (this.this$0.mNexPlayer.getState() == 3)
      {
        this.this$0.mNexPlayer.pause();
        this.this$0.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
      }
      else if (this.this$0.mNexPlayer.getState() == 4)
      {
        this.this$0.mNexPlayer.resume();
        this.this$0.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_pause);
      }
      else if (this.this$0.mNexPlayer.getState() == 1)
      {
        this.this$0.mErrorView.setVisibility(4);
        this.this$0.mErrorView.requestLayout();
        this.this$0.startPlay();
      }
    }
    // Every accepted tap restarts the hide timer, even when the player is not initialized.
    this.this$0.scheduleHideBar();
  }
}
