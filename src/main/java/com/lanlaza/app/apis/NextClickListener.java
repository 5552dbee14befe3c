/*
 * Moves the shared NexPlayerSample to its following content item when the next button is tapped.
 * It reads the sample's flow state, content lists and engine state. It then either picks, resets
 * and starts at once, or picks and stops the player.
 */
package com.lanlaza.app.apis;

import android.view.View;

class NextClickListener
  implements View.OnClickListener
{
  /**
   * Owning screen whose fields and methods every tap reads and drives; set once in the
   * constructor.
   */
  final NexPlayerSample playerSample;
  
  NextClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mNextButton mNexPlayer.getState() : " + this.playerSample.mNexPlayer.getState() + " mPlayerState : " + this.playerSample.mPlayerState;
    // Works only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.playerSample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.playerSample.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    // With neither content list present there is nothing to move to, so the tap does nothing.
    if ((this.playerSample.mFileList != null) || (this.playerSample.mNxbWholeList != null))
    {
      // Any external download is stopped before switching content.
      if (this.playerSample.mUseExternalPD) {
        this.playerSample.stopDownload();
      }
      // In state 1 the path picked with mode 0 plays at once. In states 3 and 4 the player is
      // stopped after picking it.
      if (this.playerSample.mNexPlayer.getState() == 1)
      {
        this.playerSample.getNextContentPath(0);
        this.playerSample.resetPlayer();
        this.playerSample.startPlay();
      }
      else if ((this.playerSample.mNexPlayer.getState() == 3) || (this.playerSample.mNexPlayer.getState() == 4))
      {
        // The new path is picked before stop is called, and nothing here starts it.
        this.playerSample.getNextContentPath(0);
        this.playerSample.mNexPlayer.stop();
      }
    }
  }
}
