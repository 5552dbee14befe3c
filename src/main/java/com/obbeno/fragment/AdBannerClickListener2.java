/*
 * Handles a tap on the ad banner image. It copies the application's link array into the owning
 * AdDialogFragment. When the array's second entry is a non-empty link starting with "http" or
 * "market", it opens HelpActivity2 with that link and logs an "adbanner_clicked" analytics event
 * whose source is the link.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.view.View;

import com.obbeno.analytics.FlurryReporter;

import java.util.HashMap;
import java.util.Map;

final class AdBannerClickListener2 implements View.OnClickListener {
	final AdDialogFragment owner;

	AdBannerClickListener2(AdDialogFragment adDialogFragment) {
		owner = adDialogFragment;
	}

	@Override
	public final void onClick(View view) {
		owner.urls = owner.app.getType();
		// Once the array is non-null, index 1 is read, so the array must have at least two
		// entries.
		if (owner.urls != null && owner.urls[1] != null
				&& owner.urls[1].length() > 0
				&& (owner.urls[1].startsWith("http") || owner.urls[1]
						.startsWith("market"))) {
			Intent intent = new Intent(owner.context,
					HelpActivity2.class);
			intent.putExtra("url", owner.urls[1]);
			owner.context.startActivity(intent);
			Map<String, String> flurryParam = new HashMap<String, String>();
			flurryParam.put("source", owner.urls[1]);
			FlurryReporter.logEvent("adbanner_clicked",
					flurryParam);
		}
	}
}
