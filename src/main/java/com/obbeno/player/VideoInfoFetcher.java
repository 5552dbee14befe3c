/*
 * Background loop that fetches playback info into PlayerFetchInfo.playerInfo and reports to its
 * handler. Each pass sends the video's cid with user and install ids, parses the reply, and on an
 * HLS or complete file saves it and sends message 0. Failures end the loop with message 1 or 4,
 * or, while doRetry allows, wait timeout seconds and try again; the fetching flag set on cancel
 * stops it.
 */
package com.obbeno.player;

import android.os.Message;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.service.HttpHelper;
import com.obbeno.xml.ResultParser;
import com.obbeno.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

final class VideoInfoFetcher extends Thread {
	VideoInfoFetcher(PlayerFetchInfo pvi) {
		this.fetchInfo = pvi;
	}

	@Override
	public final void run() {
		fetchInfo.handler.sendEmptyMessage(3);

		ObbenoApplication vc = (ObbenoApplication) fetchInfo.getApplication();

		while (true) {
			try {
				// The flag is read at the top of each pass, so a cancel is seen after the current
				// request and sleep; the error branches check it again before reporting.
				if (fetchInfo.fetching) {
					break;
				}

				Map<String, String> requestData = new HashMap<String, String>();
				requestData.put("cid", fetchInfo.playerInfo.getValue("cid"));
				requestData.put("sn", vc.getKeyValue("wapi.sn", "2824"));
				requestData.put("abrs", "t");
				requestData.put("f", "6");

				requestData.put("uid", EventTracker.userId);
				requestData.put("iid", EventTracker.installId);
				requestData.put("sw", "320");

				String url = vc.getKeyValue("wapisap", "http://api.videoapp.example/wapi");

				String body = HttpHelper.getBody(url, requestData, "UTF-8");

				if (body != null) {
					ResultParser parser = new ResultParser();

					// A successful parse with neither file type sends nothing and loops again
					// after the sleep, without calling doRetry.
					if (parser.parse2(body, fetchInfo.playerInfo)) {
						boolean hd = fetchInfo.playerInfo.hasHlsFile();
						boolean sd = fetchInfo.playerInfo.isComplete();

						if (hd || sd) {
							fetchInfo.saveVideoEsInfo(fetchInfo.playerInfo);

							fetchInfo.handler.sendEmptyMessage(0);
							break;
						}
					} else {
						if (fetchInfo.playerInfo.getText() != null && fetchInfo.playerInfo.getText().length() > 0) {
							if (!fetchInfo.fetching) {

								// these errors are shown at once, without retrying
								boolean showDialog = true;
								if (fetchInfo.playerInfo.getText().contains(AppConfig.ORIGINAL_MEDIA_MISSING)
									|| fetchInfo.playerInfo.getText().contains(AppConfig.VIDEO_UNAVAILABLE)
									|| fetchInfo.playerInfo.getText().contains(AppConfig.VIDEO_NO_LONGER_AVAILABLE))
									showDialog = false;
								// doRetry is evaluated first, so it runs even for errors that are
								// reported at once.
								if (!fetchInfo.doRetry() || !showDialog) {
									Message message = Message.obtain();
									message.what = 4;
									message.obj = fetchInfo.playerInfo.getText();

									fetchInfo.handler.sendMessage(message);

									break;
								}
							}
						} else {
							if (!fetchInfo.fetching && !fetchInfo.doRetry()) {
								fetchInfo.handler.sendEmptyMessage(1);
								break;
							}
						}
					}
				} else {
					if (!fetchInfo.fetching && !fetchInfo.doRetry()) {
						fetchInfo.handler.sendEmptyMessage(1);
						break;
					}
				}

				// timeout counts seconds, so a timeout of 5 waits 5000 ms; an interrupt here lands
				// in the catch below like any other failure.
				sleep(fetchInfo.timeout * 1000);

			} catch (Exception ex) {
				ex.printStackTrace();

				if (!fetchInfo.fetching && !fetchInfo.doRetry()) {
					Message message = Message.obtain();
					message.what = 4;

					// The message reads as a loading failure when the network is up and as a
					// network problem otherwise.
					if (vc.isNetActive()) {
						message.obj = fetchInfo.getString(R.string.loading_page_failure);
					} else {
						message.obj = fetchInfo.getString(R.string.network_problem);
					}

					fetchInfo.handler.sendMessage(message);
					break;
				}
			}
		}
	}

	final PlayerFetchInfo fetchInfo;
}
