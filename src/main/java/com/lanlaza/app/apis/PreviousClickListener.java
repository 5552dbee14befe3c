/*
 * Handles taps on the previous button. It mirrors NextClickListener but asks getNextContentPath
 * for mode 3 instead of 0. Unlike the next button, it does not stop an external download first.
 */
package com.lanlaza.app.apis;

import android.view.View;

class PreviousClickListener
  implements View.OnClickListener
{
  final NexPlayerSample playerSample;
  
  PreviousClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mPreviousButton mNexPlayer.getState() : " + this.playerSample.mNexPlayer.getState() + " mPlayerState : " + this.playerSample.mPlayerState;
    // Navigation is accepted only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.playerSample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.playerSample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    // Without either content list the tap does nothing.
    if ((this.playerSample.mFileList != null) || (this.playerSample.mNxbWholeList != null)) {
      // In state 1 the path picked with mode 3 plays at once. In states 3 and 4 the path is picked
      // and the player is stopped instead.
      if (this.playerSample.mNexPlayer.getState() == 1)
      {
        this.playerSample.getNextContentPath(3);
        this.playerSample.resetPlayer();
        this.playerSample.startPlay();
      }
      else if ((this.playerSample.mNexPlayer.getState() == 3) || (this.playerSample.mNexPlayer.getState() == 4))
      {
        this.playerSample.getNextContentPath(3);
        this.playerSample.mNexPlayer.stop();
      }
    }
  }
}
