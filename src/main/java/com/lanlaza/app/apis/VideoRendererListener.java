/*
 * Receives the video renderer's callbacks and keeps the sample's cached geometry in step. A change
 * of the displayed rectangle refreshes the size and margins, and a change of video size refreshes
 * the source size. Creating or resizing the renderer reapplies the output position for the current
 * scale mode.
 */
package com.lanlaza.app.apis;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanlaza.nexplayerengine.NexVideoRenderer;

class VideoRendererListener
  implements NexVideoRenderer.IListener
{
  /**
   * The sample whose size, margin and scale-mode fields these callbacks write.
   */
  final NexPlayerSample playerSample;
  
  VideoRendererListener(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  /**
   * Caches the size and top-left offset of the rectangle the renderer draws into. For example, a
   * rect of (40,0)-(1240,720) gives 1200x720 with margins 40 and 0.
   */
  public void onDisplayedRectChanged()
  {
    Rect displayedRect = this.playerSample.mVideoRendererView.getDisplayedRect();
    this.playerSample.mDisplayedWidth = (displayedRect.right - displayedRect.left);
    this.playerSample.mDisplayedHeight = (displayedRect.bottom - displayedRect.top);
    this.playerSample.mLeftMargin = displayedRect.left;
    this.playerSample.mTopMargin = displayedRect.top;
  }
  
  /**
   * Reapplies the output position as soon as the renderer exists, using mScaleMode as it stands at
   * that moment.
   */
  public void onFirstVideoRenderCreate()
  {
    this.playerSample.setPlayerOutputPosition(this.playerSample.mScaleMode);
  }
  
  public void onSizeChanged()
  {
    this.playerSample.setPlayerOutputPosition(this.playerSample.mScaleMode);
  }
  
  /**
   * Reads the decoded video size into a Point passed as an out-parameter, then caches both sides
   * on the sample.
   */
  public void onVideoSizeChanged()
  {
    Point videoSize = new Point();
    this.playerSample.mVideoRendererView.getVideoSize(videoSize);
    this.playerSample.mVideoWidth = videoSize.x;
    this.playerSample.mVideoHeight = videoSize.y;
    // A scale mode of -1 means none chosen yet. The first known video size sets mode 2 and applies
    // it; later size changes keep whatever mode is set.
    if (this.playerSample.mScaleMode == -1)
    {
      this.playerSample.mScaleMode = 2;
      this.playerSample.setPlayerOutputPosition(this.playerSample.mScaleMode);
    }
  }
}
