package com.lanlaza.app.apis;

import android.view.View;

class PreviousClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  PreviousClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mPreviousButton mNexPlayer.getState() : " + this.sample.mNexPlayer.getState() + " mPlayerState : " + this.sample.mPlayerState;
    // Navigation is accepted only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.sample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.sample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.sample.mFileList != null) || (this.sample.mNxbWholeList != null)) {
      // In state 1 the path picked with mode 3 plays at once. In states 3 and 4 the path is picked
      // and the player is stopped instead.
      if (this.sample.mNexPlayer.getState() == 1)
      {
        this.sample.getNextContentPath(3);
        this.sample.resetPlayer();
        this.sample.startPlay();
      }
      else if ((this.sample.mNexPlayer.getState() == 3) || (this.sample.mNexPlayer.getState() == 4))
      {
        this.sample.getNextContentPath(3);
        this.sample.mNexPlayer.stop();
      }
    }
  }
}
