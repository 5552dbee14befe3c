/*
 * Background thread that polls the video info service for the current video until the reply shows
 * it is ready, a final error is reported, or the screen sets adRequestPending. Each round posts
 * message 7 after one second, sends the request and parses the reply into the shared videoInfo. A
 * ready result is saved and message 0 is posted. Rounds that are not ready, or that can be
 * retried, sleep defaultTimeout seconds, and doRetry decides whether another round is allowed.
 */
package com.obbeno.player;

import android.os.Message;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.service.HttpHelper;
import com.obbeno.service.TransferResult;
import com.obbeno.util.AppConfig;
import com.obbeno.xml.ResultParser;

import java.util.HashMap;

final class VideoInfoPoller extends Thread {
    final VideoCached videoActivity;

    VideoInfoPoller(final VideoCached videoCached) {
        videoActivity = videoCached;
    }

    /*
     * Polls the video info service until the info is ready, an error is
     * reported or no more retries are allowed.
     */
    @Override
    public final void run() {
        final ObbenoApplication app = (ObbenoApplication) videoActivity.getApplication();
        Message msg;
        // This is checked only between rounds, so a back-key handler that sets adRequestPending
        // ends the loop only after the current request and sleep finish.
        while (!this.videoActivity.adRequestPending) {
            try {
                videoActivity.uiHandler
                        .sendEmptyMessageDelayed(7, 1000);
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("cid", videoActivity.videoInfo
                        .getValue("cid"));
                params.put("sn", app.getKeyValue("wapi.sn", "2824"));
                params.put("abrs", "t");
                params.put("uid", EventTracker.userId);
                params.put("iid", EventTracker.installId);
                params.put("f", "6");
                params.put("sw", "320");
                TransferResult result = HttpHelper
                        .getWithStats(app.getKeyValue("wapisap", "http://api.mediaapp.example/wapi"),
                                params, "UTF-8");

                if (result != null) {
                    final String response = result.getBody();
                    final ResultParser parser = new ResultParser();
                    // parse2 writes into videoInfo. When it returns false, videoInfo's text
                    // decides which error branch below runs.
                    boolean requestSuccess = parser.parse2(response, videoActivity.videoInfo);
                    if (requestSuccess) {
                        boolean esSuccess = videoActivity.videoInfo.hasHlsFile();
                        boolean esSuccess2 = videoActivity.videoInfo.isComplete();
                        // Either an HLS file or complete info counts as ready. A successful parse
                        // with neither sleeps and polls again without calling doRetry.
                        if (esSuccess || esSuccess2) {
                            videoActivity.saveVideoEsInfo(videoActivity.videoInfo);
                            videoActivity.uiHandler.sendEmptyMessage(0);
                            return;
                        }
                    } else if (videoActivity.videoInfo.getText() != null && videoActivity.videoInfo.getText().length() > 0) {
                        // If adRequestPending was set during the request, nothing is posted and
                        // the loop ends at its next check.
                        if (!videoActivity.adRequestPending) {
                            // Text containing any of the three unavailable markers is final and is
                            // reported even when doRetry returns true.
                            boolean reTry = !videoActivity.videoInfo.getText().contains(AppConfig.ORIGINAL_MEDIA_MISSING) &&
                                    !videoActivity.videoInfo.getText().contains(AppConfig.VIDEO_UNAVAILABLE) &&
                                    !videoActivity.videoInfo.getText().contains(AppConfig.VIDEO_NO_LONGER_AVAILABLE);
                            if (!videoActivity.doRetry() || !reTry) {
                                msg = Message.obtain();
                                msg.what = 4;
                                msg.obj = videoActivity.videoInfo.getText();
                                videoActivity.uiHandler.sendMessage(msg);
                                return;
                            }
                        }
                    } else if (!videoActivity.adRequestPending) {
                        if (!videoActivity.doRetry()) {
                            videoActivity.uiHandler.sendEmptyMessage(1);
                            return;
                        }
                    }
                } else if (!videoActivity.adRequestPending && !videoActivity.doRetry()) {
                    videoActivity.uiHandler.sendEmptyMessage(1);
                    return;
                }
                // defaultTimeout is in seconds. For example, 5 pauses 5000 ms between rounds.
                sleep(videoActivity.defaultTimeout * 1000);
            } catch (final Exception e) {
                e.printStackTrace();
                // Exceptions also go through doRetry. The final message text depends on whether
                // the network is active.
                if (!videoActivity.adRequestPending && !videoActivity.doRetry()) {
                    msg = Message.obtain();
                    msg.what = 4;
                    if (app.isNetActive()) {
                        msg.obj = videoActivity.getString(R.string.loading_page_failure);
                    } else {
                        msg.obj = videoActivity.getString(R.string.network_problem);
                    }
                    videoActivity.uiHandler.sendMessage(msg);
                    return;
                }
            }
        }
    }
}
