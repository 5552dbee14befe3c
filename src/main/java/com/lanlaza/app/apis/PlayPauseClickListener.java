package com.lanlaza.app.apis;

import android.view.View;

class PlayPauseClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  PlayPauseClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mPlayPauseButton mNexPlayer.getState() : " + this.sample.mNexPlayer.getState() + " mPlayerState : " + this.sample.mPlayerState;
    // Play and pause work only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.sample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.sample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.sample.mNexPlayer != null) && (this.sample.mNexPlayer.isInitialized()))
    {
      // State 3 pauses, 4 resumes, and 1 hides the error view and starts playback. The icon shows
      // what the next tap will do.
      if (this.sample.mNexPlayer.getState() == 3)
      {
        this.sample.mNexPlayer.pause();
        this.sample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
      }
      else if (this.sample.mNexPlayer.getState() == 4)
      {
        this.sample.mNexPlayer.resume();
        this.sample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_pause);
      }
      else if (this.sample.mNexPlayer.getState() == 1)
      {
        this.sample.mErrorView.setVisibility(4);
        this.sample.mErrorView.requestLayout();
        this.sample.startPlay();
      }
    }
    // Every accepted tap restarts the hide timer, even when the player is not initialized.
    this.sample.scheduleHideBar();
  }
}
