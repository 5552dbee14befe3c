package com.lanlaza.app.apis;

import android.view.View;

import com.obbeno.android.R;

class VideoOnOffClickListener
  implements View.OnClickListener
{
  final NexPlayerSample this$0;
  
  VideoOnOffClickListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void onClick(View view)
  {
    // Toggling video needs an initialized player in state 3 or 4. In any other case the tap does
    // nothing.
    if ((this.this$0.mNexPlayer == null) || (!this.this$0.mNexPlayer.isInitialized())) {
      return;
    }
    if ((this.this$0.mNexPlayer.getState() != 3) && (this.this$0.mNexPlayer.getState() != 4)) {
      return;
    }
    if (this.this$0.mIsVideoVisible)
    {
      // Turning video off shows the black screen, stops video output and clears the canvas so the
      // last frame does not stay on screen.
      this.this$0.mIsVideoVisible = false;
      this.this$0.mBlackScreen.setVisibility(0);
      this.this$0.mBlackScreen.requestLayout();
      this.this$0.mNexPlayer.videoOnOff(false);
      this.this$0.mVideoRendererView.clearCanvas();
      this.this$0.mVideoOnOffButton.setText(this.this$0.getResources().getString(R.string.video_off));
      // For media type 1 once audio init has ended, the audio image is hidden as well.
      if ((this.this$0.mContentInfo.mMediaType == 1) && (this.this$0.mAudioInitEnd))
      {
        this.this$0.mImageView.setVisibility(4);
        this.this$0.mImageView.requestLayout();
      }
    }
    else
    {
      // The audio image shows only for media type 1 after audio init; otherwise it stays hidden.
      if ((this.this$0.mContentInfo.mMediaType == 1) && (this.this$0.mAudioInitEnd))
      {
        this.this$0.mImageView.setVisibility(0);
        this.this$0.mImageView.requestLayout();
      }
      else
      {
        this.this$0.mImageView.setVisibility(4);
        this.this$0.mImageView.requestLayout();
      }
      this.this$0.mIsVideoVisible = true;
      this.this$0.mBlackScreen.setVisibility(4);
      this.this$0.mBlackScreen.requestLayout();
      this.this$0.mNexPlayer.videoOnOff(true);
      // Reapplies the output position for the current scale mode once video output is back on.
      this.this$0.setPlayerOutputPosition(this.this$0.mScaleMode);
      this.this$0.mVideoOnOffButton.setText(this.this$0.getResources().getString(R.string.video_on));
    }
  }
}
