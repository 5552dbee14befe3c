package com.lanlaza.app.apis;

import android.view.View;

class NextClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  NextClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mNextButton mNexPlayer.getState() : " + this.this$0.mNexPlayer.getState() + " mPlayerState : " + this.this$0.mPlayerState;
    // Works only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.this$0.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.this$0.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.this$0.mFileList != null) || (this.this$0.mNxbWholeList != null))
    {
      // Any external download is stopped before switching content.
      if (this.this$0.mUseExternalPD) {
        this.this$0.stopDownload();
      }
      // In state 1 the path picked with mode 0 plays at once. In states 3 and 4 the player is
      // stopped after picking it.
      if (this.this$0.mNexPlayer.getState() == 1)
      {
        this.this$0.getNextContentPath(0);
        this.this$0.resetPlayer();
        this.this$0.startPlay();
      }
      else if ((this.this$0.mNexPlayer.getState() == 3) || (this.this$0.mNexPlayer.getState() == 4))
      {
        this.this$0.getNextContentPath(0);
        this.this$0.mNexPlayer.stop();
      }
    }
  }
}
