package com.obbeno.player;

import com.obbeno.vast.VastManager;

/**
 * Runs off the UI thread. Exceptions are only printed, so on failure no message reaches uiHandler.
 */
final class DownloadStarter extends Thread {
    final VideoCached videoActivity;

    DownloadStarter(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    /*
     * Premium users go through the VastManager request, others are handled
     * by the UI handler.
     */
    @Override
    public final void run() {
        try {
            if (videoActivity.premium) {
                VastManager.getInstance().requestAd(videoActivity.videoInfo.getValue("cid"), videoActivity);
            } else {
                videoActivity.uiHandler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
