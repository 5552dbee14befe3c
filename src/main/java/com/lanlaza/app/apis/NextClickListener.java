package com.lanlaza.app.apis;

import android.view.View;

class NextClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  NextClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mNextButton mNexPlayer.getState() : " + this.sample.mNexPlayer.getState() + " mPlayerState : " + this.sample.mPlayerState;
    // Works only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.sample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.sample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.sample.mFileList != null) || (this.sample.mNxbWholeList != null))
    {
      // Any external download is stopped before switching content.
      if (this.sample.mUseExternalPD) {
        this.sample.stopDownload();
      }
      // In state 1 the path picked with mode 0 plays at once. In states 3 and 4 the player is
      // stopped after picking it.
      if (this.sample.mNexPlayer.getState() == 1)
      {
        this.sample.getNextContentPath(0);
        this.sample.resetPlayer();
        this.sample.startPlay();
      }
      else if ((this.sample.mNexPlayer.getState() == 3) || (this.sample.mNexPlayer.getState() == 4))
      {
        this.sample.getNextContentPath(0);
        this.sample.mNexPlayer.stop();
      }
    }
  }
}
