/*
 * Hands StatReceiver an install-referrer broadcast and checks that the utm values reach
 * EventTracker's static fields and are saved in the application under app_source and app_campaign.
 */
package com.talrabex.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.ObbenoApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ObbenoApplication.class)
public class StatReceiverTest {
	@Test
	public void referrerCampaignValuesAreRecordedAndSaved() {
		ObbenoApplication app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		// The referrer arrives URL-encoded (%3D for '=', %26 for '&'), so these values only match
		// if the receiver decodes it before splitting it into pairs; utm_store is checked only
		// through EventTracker.appStore.
		intent.putExtra("referrer", "utm_source%3Dpartner%26utm_campaign%3Dspring%26utm_store%3Dplay");
		new StatReceiver().onReceive(app, intent);

		assertEquals("partner", EventTracker.sourceName);
		assertEquals("spring", EventTracker.campaign);
		assertEquals("play", EventTracker.appStore);
		assertEquals("partner", app.access("app_source"));
		assertEquals("spring", app.access("app_campaign"));
	}
}
