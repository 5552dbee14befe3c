package com.lanlaza.app.apis;

import android.view.View;

import com.obbeno.android.R;

class VideoOnOffClickListener
  implements View.OnClickListener
{
  final NexPlayerSample sample;
  
  VideoOnOffClickListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void onClick(View view)
  {
    // Toggling video needs an initialized player in state 3 or 4. In any other case the tap does
    // nothing.
    if ((this.sample.mNexPlayer == null) || (!this.sample.mNexPlayer.isInitialized())) {
      return;
    }
    if ((this.sample.mNexPlayer.getState() != 3) && (this.sample.mNexPlayer.getState() != 4)) {
      return;
    }
    if (this.sample.mIsVideoVisible)
    {
      // Turning video off shows the black screen, stops video output and clears the canvas so the
      // last frame does not stay on screen.
      this.sample.mIsVideoVisible = false;
      this.sample.mBlackScreen.setVisibility(0);
      this.sample.mBlackScreen.requestLayout();
      this.sample.mNexPlayer.videoOnOff(false);
      this.sample.mVideoRendererView.clearCanvas();
      this.sample.mVideoOnOffButton.setText(this.sample.getResources().getString(R.string.video_off));
      // For media type 1 once audio init has ended, the audio image is hidden as well.
      if ((this.sample.mContentInfo.mMediaType == 1) && (this.sample.mAudioInitEnd))
      {
        this.sample.mImageView.setVisibility(4);
        this.sample.mImageView.requestLayout();
      }
    }
    else
    {
      // The audio image shows only for media type 1 after audio init; otherwise it stays hidden.
      if ((this.sample.mContentInfo.mMediaType == 1) && (this.sample.mAudioInitEnd))
      {
        this.sample.mImageView.setVisibility(0);
        this.sample.mImageView.requestLayout();
      }
      else
      {
        this.sample.mImageView.setVisibility(4);
        this.sample.mImageView.requestLayout();
      }
      this.sample.mIsVideoVisible = true;
      this.sample.mBlackScreen.setVisibility(4);
      this.sample.mBlackScreen.requestLayout();
      this.sample.mNexPlayer.videoOnOff(true);
      // Reapplies the output position for the current scale mode once video output is back on.
      this.sample.setPlayerOutputPosition(this.sample.mScaleMode);
      this.sample.mVideoOnOffButton.setText(this.sample.getResources().getString(R.string.video_on));
    }
  }
}
