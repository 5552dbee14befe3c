/*
 * Runs the impression request on its own thread, so the blocking HTTP call stays off the caller's
 * thread.
 */
package com.obbeno.fragment;

import com.obbeno.service.HttpHelper;

/**
 * Reports the interstitial ad on My videos as shown: one GET to the ad's impression address
 * (getType()[5]), body discarded, failures ignored.
 */
final class AdLoaderThread extends Thread {
	final MyVideoFragment fragment;

	AdLoaderThread(MyVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			String[] ad = fragment.app.getType();
			// Skips the request when the array is null, has fewer than six entries, or its sixth
			// entry is null or empty.
			if (ad != null && ad.length > 5 && ad[5] != null && ad[5].length() > 0)
				HttpHelper.getBody(ad[5], null, "UTF-8");
		} catch (Exception e) {
		}
	}
}
