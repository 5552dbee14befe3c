/*
 * Message dispatcher for the VideoCached screen that drives the tip dialog, error dialogs, ad
 * requests, playback start and the ad countdown. Codes 0 and 5 go on to an ad request or to
 * playback only while adRequestPending is false; 4 re-posts its text as 8 one second later, and 8
 * stores and shows it. Codes not listed, such as 3, are ignored.
 */
package com.obbeno.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obbeno.adqueue.AdQueue;
import com.obbeno.vast.VastManager;

import java.net.URLEncoder;

final class VideoCachedHandler extends Handler {
	VideoCachedHandler(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				cachedVideo.hideTipDialog();

				if (!cachedVideo.adRequestPending) {
					cachedVideo.sendGetAd();
				}

				break;
			case 1:
				cachedVideo.showErrorDialog(cachedVideo.getTipById(1));

				break;
			case 2:
				cachedVideo.hideTipDialog();

				break;
			case 4:
				cachedVideo.hideTipDialog();

				Message response = Message.obtain();
				response.what = 8;
				response.obj = msg.obj;

				cachedVideo.uiHandler.sendMessageDelayed(response, 1000);

				try {
					URLEncoder.encode(cachedVideo.customTip, "UTF-8");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			case 5:
				cachedVideo.hideTipDialog();

				if (!cachedVideo.adRequestPending) {
					cachedVideo.playnow(true, 0, 0, 0);
				}

				break;
			case 6:
				if (cachedVideo.progressText != null) {
					cachedVideo.progressText.setVisibility(View.VISIBLE);
					cachedVideo.progressText.setText("" + msg.obj);
				}

				break;
			case 7:
				AdQueue.getInstance().isAvailable();
				cachedVideo.showTipDialog(2);
				break;
			case 8:
				cachedVideo.customTip = (String) msg.obj;
				cachedVideo.showErrorDialog(cachedVideo.customTip);

				break;
			case 1000:
				cachedVideo.hideTipDialog();

				// Without a media player, or while finishing, only the tip dialog is hidden.
				if (cachedVideo.mediaPlayer != null && !cachedVideo.isFinishing()) {
					int total = cachedVideo.mediaPlayer.getDuration() / 1000;
					int played = cachedVideo.mediaPlayer.getCurrentPosition() / 1000;
					// Seconds are truncated: a 30000 ms ad at position 7500 ms gives total 30,
					// played 7 and left 23, shown as AD:23s.
					int left = total - played;

					cachedVideo.adTimerText.setText("AD:" + left + "s");

					if (left == 0) {
						cachedVideo.adTimerText.setVisibility(View.GONE);
					}

					// report the quartile events of the ad
					if (played == total / 4) {
						// Marks are integer-divided: for total 30 they fall at 7, 15 and 22
						// seconds; with total 0 all three match and only this first branch runs.
						VastManager.getInstance().prefetchMediaFiles("TrackingEvents_firstQuartile");
					} else if (played == total / 2) {
						VastManager.getInstance().prefetchMediaFiles("TrackingEvents_midpoint");
					} else if (played == total * 3 / 4) {
						VastManager.getInstance().prefetchMediaFiles("TrackingEvents_thirdQuartile");
					}
				}

				break;
		}
	}

	final VideoCached cachedVideo;
}
