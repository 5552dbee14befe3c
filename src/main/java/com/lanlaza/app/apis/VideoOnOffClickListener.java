/*
 * Toggles video output when the video on/off button is tapped. mIsVideoVisible picks the branch.
 * The off branch covers the renderer with the black screen and blanks the canvas. The on branch
 * hides the black screen, turns output back on and reapplies the output position. Both branches
 * update the button label and the audio image.
 */
package com.lanlaza.app.apis;

import android.view.View;

import com.obbeno.android.R;

class VideoOnOffClickListener
  implements View.OnClickListener
{
  /**
   * The sample whose player, views and flags this listener reads and writes. mIsVideoVisible is
   * the toggle's only state.
   */
  final NexPlayerSample playerSample;
  
  VideoOnOffClickListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void onClick(View view)
  {
    // Toggling video needs an initialized player in state 3 or 4. In any other case the tap does
    // nothing.
    if ((this.playerSample.mNexPlayer == null) || (!this.playerSample.mNexPlayer.isInitialized())) {
      return;
    }
    if ((this.playerSample.mNexPlayer.getState() != 3) && (this.playerSample.mNexPlayer.getState() != 4)) {
      return;
    }
    if (this.playerSample.mIsVideoVisible)
    {
      // Turning video off shows the black screen, stops video output and clears the canvas so the
      // last frame does not stay on screen.
      this.playerSample.mIsVideoVisible = false;
      this.playerSample.mBlackScreen.setVisibility(0);
      this.playerSample.mBlackScreen.requestLayout();
      this.playerSample.mNexPlayer.videoOnOff(false);
      this.playerSample.mVideoRendererView.clearCanvas();
      // The label names the state just entered and is read from string resources.
      this.playerSample.mVideoOnOffButton.setText(this.playerSample.getResources().getString(R.string.video_off));
      // For media type 1 once audio init has ended, the audio image is hidden as well.
      if ((this.playerSample.mContentInfo.mMediaType == 1) && (this.playerSample.mAudioInitEnd))
      {
        this.playerSample.mImageView.setVisibility(4);
        this.playerSample.mImageView.requestLayout();
      }
    }
    else
    {
      // The audio image shows only for media type 1 after audio init; otherwise it stays hidden.
      if ((this.playerSample.mContentInfo.mMediaType == 1) && (this.playerSample.mAudioInitEnd))
      {
        this.playerSample.mImageView.setVisibility(0);
        this.playerSample.mImageView.requestLayout();
      }
      else
      {
        // Hidden explicitly, so the on branch always leaves the image in a known state whatever
        // showed before.
        this.playerSample.mImageView.setVisibility(4);
        this.playerSample.mImageView.requestLayout();
      }
      // Set before videoOnOff(true). If that call throws, the flag is already true and the next
      // tap takes the off branch.
      this.playerSample.mIsVideoVisible = true;
      this.playerSample.mBlackScreen.setVisibility(4);
      this.playerSample.mBlackScreen.requestLayout();
      this.playerSample.mNexPlayer.videoOnOff(true);
      // Reapplies the output position for the current scale mode once video output is back on.
      this.playerSample.setPlayerOutputPosition(this.playerSample.mScaleMode);
      this.playerSample.mVideoOnOffButton.setText(this.playerSample.getResources().getString(R.string.video_on));
    }
  }
}
