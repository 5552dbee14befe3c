package com.lanlaza.app.apis;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanlaza.nexplayerengine.NexVideoRenderer;

class VideoRendererListener
  implements NexVideoRenderer.IListener
{
  final NexPlayerSample this$0;
  
  VideoRendererListener(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  /**
   * Caches the size and top-left offset of the rectangle the renderer draws into. For example, a
   * rect of (40,0)-(1240,720) gives 1200x720 with margins 40 and 0.
   */
  public void onDisplayedRectChanged()
  {
    Rect displayedRect = this.this$0.mVideoRendererView.getDisplayedRect();
    this.this$0.mDisplayedWidth = (displayedRect.right - displayedRect.left);
    this.this$0.mDisplayedHeight = (displayedRect.bottom - displayedRect.top);
    this.this$0.mLeftMargin = displayedRect.left;
    this.this$0.mTopMargin = displayedRect.top;
  }
  
  public void onFirstVideoRenderCreate()
  {
    this.this$0.setPlayerOutputPosition(this.this$0.mScaleMode);
  }
  
  public void onSizeChanged()
  {
    this.this$0.setPlayerOutputPosition(this.this$0.mScaleMode);
  }
  
  public void onVideoSizeChanged()
  {
    Point videoSize = new Point();
    this.this$0.mVideoRendererView.getVideoSize(videoSize);
    this.this$0.mVideoWidth = videoSize.x;
    this.this$0.mVideoHeight = videoSize.y;
    // A scale mode of -1 means none chosen yet. The first known video size sets mode 2 and applies
    // it; later size changes keep whatever mode is set.
    if (this.this$0.mScaleMode == -1)
    {
      this.this$0.mScaleMode = 2;
      this.this$0.setPlayerOutputPosition(this.this$0.mScaleMode);
    }
  }
}
