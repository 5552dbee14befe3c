/*
 * Base of the channel sharers. startShare encodes the cid into a short link, hands it to the
 * subclass's send with a non-null caption, and then records a shared event under the channel name.
 * encode and view are helpers that the send methods use.
 */
package com.obbeno.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obbeno.analytics.EventTracker;
import com.obbeno.util.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shares a clip's short link (AppConfig.buildShareLink) through one channel and
 * records a "shared" event naming that channel.
 */
abstract class LinkSharer {

	private final String network;

	LinkSharer(String network) {
		this.network = network;
	}

	public void startShare(String cid, String caption, Activity activity) {
		// A null cid is encoded as an empty string, so the link then ends right after the share
		// path prefix.
		String link = AppConfig.buildShareLink(encode(cid));
		send(activity, link, caption == null ? "" : caption);
		// Recorded after send returns, whatever send did, including when no app took the intent.
		EventTracker.getInstance().trackShared(EventTracker.SHARED_EVENT, cid, network);
	}

	abstract void send(Activity activity, String link, String caption);

	static String encode(String value) {
		try {
			// Java always supports UTF-8, so the empty fallback is not reached in practice;
			// URLEncoder uses form encoding, so spaces become "+".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	static void view(Activity activity, String url) {
		try {
			// With no app for the URL, the exception is swallowed and nothing opens.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
