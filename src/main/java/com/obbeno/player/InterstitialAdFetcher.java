/*
 * Background request for an interstitial ad on the VideoCached screen. The ad app id and ad host
 * come from application key values; the query adds the source name, screen size, install id and
 * the video's cid, plus the device ip when one is stored. The reply is parsed into
 * cachedVideo.adUrls, and message 5 then goes to uiHandler so the screen can move on.
 */
package com.obbeno.player;

import com.obbeno.adqueue.AdQueue;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.service.ResponseParser;
import com.obbeno.service.HttpHelper;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.io.IOException;

/**
 * Thread that asks the ad server for an interstitial session and stores the parsed result in
 * adUrls.
 */
final class InterstitialAdFetcher extends Thread {
	InterstitialAdFetcher(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final void run() {
		try {
			ObbenoApplication app = (ObbenoApplication) cachedVideo.getApplication();

			String ursMap = app.getKeyValue("player.ad.inter.id", "0");

			// An app id of "0" in any letter case, which is also the default, turns interstitials
			// off.
			if (!ursMap.equalsIgnoreCase("0")) {
				AdQueue.getInstance().isAvailable();

				String adHost = app.getKeyValue("adsap", "http://ad0.adnetwork.example");

				if (ursMap.length() > 0 && adHost.length() > 0) {
					String iid = CommonUtils.getUdid(cachedVideo.getApplicationContext());
					String reqUrl = String.format("/adapi/adrequest?appid=%s&ua=%s&wd=%d&ht=%d&adtype=%s&iid=%s&cid=%s",
						ursMap, AppConfig.APP_SOURCE_NAME, app.getWidthPixels(), app.getHeightPixels(), "inter", iid,
						cachedVideo.videoInfo.getValue("cid"));

					String url = adHost + reqUrl;

					String ipAddr = app.getKeyValue("ip", "");
					if (!ipAddr.isEmpty()) {
						url += "&ip=" + ipAddr;
					}
					
					String body = HttpHelper.getBody(url + "&cid=" + cachedVideo.videoInfo.getValue("cid"), null, "UTF-8");
					
					// A null body or a parse failure leaves adUrls as it was.
					if (body != null) {
						try {
							cachedVideo.adUrls = ResponseParser.parseAdSession(body);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}

		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			// Being in finally, message 5 is sent after success, after a skipped request and after
			// any exception.
			cachedVideo.uiHandler.sendEmptyMessage(5);
		}
	}

	final VideoCached cachedVideo;
}
