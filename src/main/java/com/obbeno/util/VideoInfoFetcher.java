/*
 * Runs on its own thread once started: it requests video info for one id, scans the '&'-separated
 * key=value reply for "token" and "video_id", then pings a follow-up URL built from those two
 * values. Failures are only printed, and nothing is returned to the caller.
 */
package com.obbeno.util;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.service.HttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class VideoInfoFetcher extends Thread {

	String videoId;
	ObbenoApplication application;

	public VideoInfoFetcher(final String videoId, final ObbenoApplication application) {
		this.videoId = videoId;
		this.application = application;
	}

	@Override
	public final void run() {
		// Both stay null if the reply lacks them, and String.format then puts the text "null" into
		// the follow-up URL.
		String tokenValue = null;
		String videoIdValue = null;
		try {
			final Map<String, String> param = new HashMap<String, String>();
			param.put("video_id", videoId);
			final String result = HttpHelper.getBody("http://www.youtube.com/get_video_info",
					param, "UTF-8");
			// This line is to get the token value from returned videoInfo
			if (result != null) {
				final String[] keyValueParams = result.trim().split("&");

				if (keyValueParams.length > 0) {

					for (final String kv : keyValueParams) {
						// Items with an empty value or a second '=' do not split into exactly two
						// parts and are skipped; values are used still URL-encoded.
						final String[] pair = kv.split("=");
						if (pair.length == 2) {
							if ("token".equals(pair[0])) {
								tokenValue = pair[1];
							}

							if ("video_id".equals(pair[0])) {
								videoIdValue = pair[1];
							}
						}
					}
				}
				String requestURL = String
						.format("http://www.youtube.com/get_video?noflv=1&t=%s&el=detailpage&ptk=youtube_none&asv=3&video_id=%s",
								tokenValue, videoIdValue);

				// This line is to send the download url with token to youtube
				if(requestURL != null) {
					HttpHelper.ping(requestURL, "UTF-8");
				}
			}

		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
