/*
 * Handles taps on the play/pause button of the shared NexPlayerSample. The flow state must be
 * settled and the engine present and initialized. Then the engine state picks pause, resume or a
 * fresh start with the error view hidden. Each tap that passes the flow check then reschedules
 * hiding of the control bar.
 */
package com.lanlaza.app.apis;

import android.view.View;

class PlayPauseClickListener
  implements View.OnClickListener
{
  /**
   * Owning screen, set once in the constructor; every tap reads its player, flow state and views.
   */
  final NexPlayerSample playerSample;
  
  PlayPauseClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mPlayPauseButton mNexPlayer.getState() : " + this.playerSample.mNexPlayer.getState() + " mPlayerState : " + this.playerSample.mPlayerState;
    // Play and pause work only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.playerSample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.playerSample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.playerSample.mNexPlayer != null) && (this.playerSample.mNexPlayer.isInitialized()))
    {
      // State 3 pauses, 4 resumes, and 1 hides the error view and starts playback. The icon shows
      // what the next tap will do.
      if (this.playerSample.mNexPlayer.getState() == 3)
      {
        this.playerSample.mNexPlayer.pause();
        this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
      }
      else if (this.playerSample.mNexPlayer.getState() == 4)
      {
        this.playerSample.mNexPlayer.resume();
        this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_pause);
      }
      else if (this.playerSample.mNexPlayer.getState() == 1)
      {
        // 4 is View.INVISIBLE, so the error view keeps its space in the layout while hidden.
        this.playerSample.mErrorView.setVisibility(4);
        this.playerSample.mErrorView.requestLayout();
        // The layout request follows the visibility change before playback is started.
        this.playerSample.startPlay();
      }
    }
    // Every accepted tap restarts the hide timer, even when the player is not initialized.
    this.playerSample.scheduleHideBar();
  }
}
