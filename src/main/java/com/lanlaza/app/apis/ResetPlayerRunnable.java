/*
 * Clears the shared NexPlayerSample's per-content fields and views so the screen is ready for
 * another item. Apart from the caption renderer, it calls nothing on the playback engine itself.
 */
package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexEIA708Struct;
import com.obbeno.android.R;

class ResetPlayerRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  ResetPlayerRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  /**
   * Resets per-content state for the next item: stream indexes go to 0, live, seek, buffer and
   * audio flags are cleared, and the seek bar is emptied along with the texts and captions.
   */
  public void run()
  {
    this.playerSample.mCurrentAudioStream = 0;
    this.playerSample.mCurrentVideoStream = 0;
    this.playerSample.mCurrentTextStream = 0;
    this.playerSample.mIsLive = false;
    this.playerSample.mIsSeeking = false;
    this.playerSample.mIsBuffering = false;
    this.playerSample.mAudioInitEnd = false;
    this.playerSample.mNoti608Channel = false;
    // The video canvas is cleared so no frame from the previous content stays on screen.
    this.playerSample.mVideoRendererView.clearCanvas();
    this.playerSample.mErrorView.setVisibility(4);
    this.playerSample.mErrorView.requestLayout();
    this.playerSample.mGoToLiveButton.setVisibility(4);
    this.playerSample.mGoToLiveButton.requestLayout();
    this.playerSample.mTitleView.setText("");
    // Max is set to 0 along with both progress values, so the bar shows no range until a new
    // duration is set.
    this.playerSample.mSeekBar.setProgress(0);
    this.playerSample.mSeekBar.setMax(0);
    this.playerSample.mSeekBar.setSecondaryProgress(0);
    this.playerSample.mSubtitleView.setText("");
    // The default image is set back before the view is hidden, so a later show starts from it.
    this.playerSample.mImageView.setImageResource(R.drawable.audio_skin2);
    this.playerSample.mImageView.setVisibility(4);
    this.playerSample.mLyricTextView.setText("");
    this.playerSample.mTimedMetaTextView.setText("");
    // Caption text is cleared before the EIA-708 structure is replaced.
    this.playerSample.clearCaptionString();
    this.playerSample.mEIA708CC = null;
    // A fresh EIA-708 structure is handed to the renderer, so caption state from the previous
    // content does not carry over.
    this.playerSample.mEIA708CC = new NexEIA708Struct();
    this.playerSample.mCEA708Renderer.setEIA708CC(this.playerSample.mEIA708CC);
  }
}
