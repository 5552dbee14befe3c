/*
 * Handles the Play Store install referrer broadcast. The referrer extra is URL-decoded as UTF-8
 * and split into key=value pairs. utm_source, utm_campaign and utm_store are copied into
 * EventTracker's static fields and saved through the app. The same intent is then passed to Google
 * Analytics' CampaignTrackingReceiver.
 */
package com.talrabex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.ObbenoApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class StatReceiver extends BroadcastReceiver {

	private static final String PLAY_STORE_REFERRER_KEY = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(PLAY_STORE_REFERRER_KEY);
		Map<String, String> referrerHash = new HashMap<String, String>();
		try {
			// A missing referrer gives no pairs, but the intent is still forwarded below. Decoding
			// happens before splitting, so an encoded & or = inside a value also acts as a
			// separator.
			String[] params = referrer == null ? new String[0]
					: URLDecoder.decode(referrer, "UTF-8").split("&");
			for (String param : params) {
				// Only the text between the first and second '=' is kept, so "a=b=c" stores "b".
				// "utm_source=" splits to a single element and is skipped.
				String[] arr = param.split("=");
				if (arr != null & arr.length > 1) {
					referrerHash.put(arr[0], arr[1]);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Assumes the application context is an ObbenoApplication; any other type throws
		// ClassCastException.
		ObbenoApplication app = (ObbenoApplication) context.getApplicationContext();
		if (referrerHash.containsKey("utm_source")) {
			EventTracker.sourceName = referrerHash.get("utm_source");
			app.save("app_source", EventTracker.sourceName);
		}
		if (referrerHash.containsKey("utm_campaign")) {
			EventTracker.campaign = referrerHash.get("utm_campaign");
			app.save("app_campaign", EventTracker.campaign);
		}
		if (referrerHash.containsKey("utm_store")) {
			EventTracker.appStore = referrerHash.get("utm_store");
			app.save("app_store", EventTracker.appStore);
		}
		CampaignTrackingReceiver campaignReceiver = new CampaignTrackingReceiver();
		campaignReceiver.onReceive(context, intent);
	}
}
