/*
 * Click handler that forwards any click on its view to the VideoCached screen's downloadVideo,
 * whichever view was clicked.
 */
package com.obbeno.player;

import android.view.View;

final class DownloadClickListener2 implements View.OnClickListener {
    final VideoCached videoActivity;

    DownloadClickListener2(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    /*
     * Listener implementation when user wants to download video.
     */
    @Override
    public final void onClick(final View v) {
        videoActivity.downloadVideo();
    }
}
