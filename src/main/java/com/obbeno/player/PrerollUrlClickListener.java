/*
 * Turns a tap on the preroll URL view into navigation to VideoCached.clickUrl. Null, empty and
 * other-scheme URLs are ignored; accepted ones log adpreroll_clicked with the URL, then open
 * externally or in HelpActivity2.
 */
package com.obbeno.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;
import com.obbeno.fragment.HelpActivity2;

import java.util.HashMap;
import java.util.Map;

final class PrerollUrlClickListener implements View.OnClickListener {
	PrerollUrlClickListener(VideoCached vc) {
		this.cachedVideo = vc;
	}

	@Override
	public final void onClick(View v) {
		if (cachedVideo.clickUrl != null && cachedVideo.clickUrl.length() > 0
			&& (cachedVideo.clickUrl.startsWith("http") || cachedVideo.clickUrl.startsWith("market"))) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("source", cachedVideo.clickUrl);

			FlurryReporter.logEvent("adpreroll_clicked", map);
			if (cachedVideo.clickUrl.startsWith("http://play.google.com/")) {
				Intent marketIntent = new Intent();
				marketIntent.setAction(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(cachedVideo.clickUrl));

				cachedVideo.startActivity(marketIntent);
			} else {
				Intent intent = new Intent(cachedVideo, HelpActivity2.class);
				intent.putExtra("url", cachedVideo.clickUrl);

				// adPlaying is raised just before the in-app page starts with request code 0; the
				// ACTION_VIEW branch leaves it as it was.
				cachedVideo.adPlaying = true;

				cachedVideo.startActivityForResult(intent, 0);
			}
		}
	}

	final VideoCached cachedVideo;
}
