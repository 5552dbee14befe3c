package com.lanlaza.app.apis;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanlaza.nexplayerengine.NexVideoRenderer;

class VideoRendererListener
  implements NexVideoRenderer.IListener
{
  final NexPlayerSample sample;
  
  VideoRendererListener(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  /**
   * Caches the size and top-left offset of the rectangle the renderer draws into. For example, a
   * rect of (40,0)-(1240,720) gives 1200x720 with margins 40 and 0.
   */
  public void onDisplayedRectChanged()
  {
    Rect displayedRect = this.sample.mVideoRendererView.getDisplayedRect();
    this.sample.mDisplayedWidth = (displayedRect.right - displayedRect.left);
    this.sample.mDisplayedHeight = (displayedRect.bottom - displayedRect.top);
    this.sample.mLeftMargin = displayedRect.left;
    this.sample.mTopMargin = displayedRect.top;
  }
  
  public void onFirstVideoRenderCreate()
  {
    this.sample.setPlayerOutputPosition(this.sample.mScaleMode);
  }
  
  public void onSizeChanged()
  {
    this.sample.setPlayerOutputPosition(this.sample.mScaleMode);
  }
  
  public void onVideoSizeChanged()
  {
    Point videoSize = new Point();
    this.sample.mVideoRendererView.getVideoSize(videoSize);
    this.sample.mVideoWidth = videoSize.x;
    this.sample.mVideoHeight = videoSize.y;
    // A scale mode of -1 means none chosen yet. The first known video size sets mode 2 and applies
    // it; later size changes keep whatever mode is set.
    if (this.sample.mScaleMode == -1)
    {
      this.sample.mScaleMode = 2;
      this.sample.setPlayerOutputPosition(this.sample.mScaleMode);
    }
  }
}
