package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexEIA708Struct;
import com.obbeno.android.R;

class ResetPlayerRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  ResetPlayerRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  /**
   * Resets per-content state for the next item: stream indexes go to 0, live, seek, buffer and
   * audio flags are cleared, and the seek bar is emptied along with the texts and captions.
   */
  public void run()
  {
    this.sample.mCurrentAudioStream = 0;
    this.sample.mCurrentVideoStream = 0;
    this.sample.mCurrentTextStream = 0;
    this.sample.mIsLive = false;
    this.sample.mIsSeeking = false;
    this.sample.mIsBuffering = false;
    this.sample.mAudioInitEnd = false;
    this.sample.mNoti608Channel = false;
    this.sample.mVideoRendererView.clearCanvas();
    this.sample.mErrorView.setVisibility(4);
    this.sample.mErrorView.requestLayout();
    this.sample.mGoToLiveButton.setVisibility(4);
    this.sample.mGoToLiveButton.requestLayout();
    this.sample.mTitleView.setText("");
    this.sample.mSeekBar.setProgress(0);
    this.sample.mSeekBar.setMax(0);
    this.sample.mSeekBar.setSecondaryProgress(0);
    this.sample.mSubtitleView.setText("");
    this.sample.mImageView.setImageResource(R.drawable.audio_skin2);
    this.sample.mImageView.setVisibility(4);
    this.sample.mLyricTextView.setText("");
    this.sample.mTimedMetaTextView.setText("");
    this.sample.clearCaptionString();
    this.sample.mEIA708CC = null;
    // A fresh EIA-708 structure is handed to the renderer, so caption state from the previous
    // content does not carry over.
    this.sample.mEIA708CC = new NexEIA708Struct();
    this.sample.mCEA708Renderer.setEIA708CC(this.sample.mEIA708CC);
  }
}
