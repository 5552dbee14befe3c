package com.lanlaza.app.apis;

import android.view.View;

class PreviousClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  PreviousClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    String message = "mPreviousButton mNexPlayer.getState() : " + this.this$0.mNexPlayer.getState() + " mPlayerState : " + this.this$0.mPlayerState;
    // Navigation is accepted only once the flow is at END_OF_COMPLETE or END_OF_ONERROR.
    if ((this.this$0.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_COMPLETE) && (this.this$0.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR)) {
      return;
    }
    if ((this.this$0.mFileList != null) || (this.this$0.mNxbWholeList != null)) {
      // In state 1 the path picked with mode 3 plays at once. In states 3 and 4 the path is picked
      // and the player is stopped instead.
      if (this.this$0.mNexPlayer.getState() == 1)
      {
        this.this$0.getNextContentPath(3);
        this.this$0.resetPlayer();
        this.this$0.startPlay();
      }
      else if ((this.this$0.mNexPlayer.getState() == 3) || (this.this$0.mNexPlayer.getState() == 4))
      {
        this.this$0.getNextContentPath(3);
        this.this$0.mNexPlayer.stop();
      }
    }
  }
}
