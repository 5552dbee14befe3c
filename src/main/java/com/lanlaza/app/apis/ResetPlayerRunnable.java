package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexEIA708Struct;
import com.obbeno.android.R;

class ResetPlayerRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  ResetPlayerRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  /**
   * Resets per-content state for the next item: stream indexes go to 0, live, seek, buffer and
   * audio flags are cleared, and the seek bar is emptied along with the texts and captions.
   */
  public void run()
  {
    this.this$0.mCurrentAudioStream = 0;
    this.this$0.mCurrentVideoStream = 0;
    this.this$0.mCurrentTextStream = 0;
    this.this$0.mIsLive = false;
    this.this$0.mIsSeeking = false;
    this.this$0.mIsBuffering = false;
    this.this$0.mAudioInitEnd = false;
    this.this$0.mNoti608Channel = false;
    this.this$0.mVideoRendererView.clearCanvas();
    this.this$0.mErrorView.setVisibility(4);
    this.this$0.mErrorView.requestLayout();
    this.this$0.mGoToLiveButton.setVisibility(4);
    this.this$0.mGoToLiveButton.requestLayout();
    this.this$0.mTitleView.setText("");
    this.this$0.mSeekBar.setProgress(0);
    this.this$0.mSeekBar.setMax(0);
    this.this$0.mSeekBar.setSecondaryProgress(0);
    this.this$0.mSubtitleView.setText("");
    this.this$0.mImageView.setImageResource(R.drawable.audio_skin2);
    this.this$0.mImageView.setVisibility(4);
    this.this$0.mLyricTextView.setText("");
    this.this$0.mTimedMetaTextView.setText("");
    this.this$0.clearCaptionString();
    this.this$0.mEIA708CC = null;
    // A fresh EIA-708 structure is handed to the renderer, so caption state from the previous
    // content does not carry over.
    this.this$0.mEIA708CC = new NexEIA708Struct();
    this.this$0.mCEA708Renderer.setEIA708CC(this.this$0.mEIA708CC);
  }
}
