/*
 * Checks the settings page against the code that reads its values. The switches are written to the
 * "userInfo" shared preferences, and the page redraws them when it is reopened. The notification
 * switch, the quality and clear buttons, and the help links each change what the app does.
 * openSettings reaches the page through the setting button and the last row of the right-hand
 * list, then returns the fragment in R.id.content. MainScreen.steps runs the app's pending work
 * between actions. saveWatchedFirstClip seeds a history row so the clear tests have something to
 * keep or reset.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.obbeno.analytics.EsResult;
import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static SettingFragment openSettings(FragmentMainActivity fma) throws Exception {
		fma.homeTabs.lastTime = 0;
		fma.findViewById(R.id.setting).performClick();
		MainScreen.steps(1);
		android.widget.ListView list = (android.widget.ListView) fma.rightFragment.getView().findViewById(R.id.listview);
		// The settings entry is the last row of the list; its view is built through the adapter
		// and its R.id.tv is clicked.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tv).performClick();
		MainScreen.steps(2);
		// The two steps before this lookup let the page settle into R.id.content before it is
		// read.
		return (SettingFragment) fma.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void switchesAreSavedAndReadBackByTheCodeThatObeysThem() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			SettingFragment settings = openSettings(fma);
			SharedPreferences prefs = fma.getSharedPreferences("userInfo", 0);
			// Each switch is clicked once, which flips it away from its starting value.
			settings.getView().findViewById(R.id.wifi_allowed).performClick();
			settings.getView().findViewById(R.id.notification).performClick();
			settings.getView().findViewById(R.id.background).performClick();
			settings.getView().findViewById(R.id.adult).performClick();
			MainScreen.steps(1);
			// The keys their readers look up: DownloadManagerImpl, GCMIntentService, DownloadService
			// and the exit dialog, SearchFragment.
			assertTrue(prefs.getBoolean("wifi", false));
			assertFalse(prefs.getBoolean("noti", true));
			assertTrue(prefs.getBoolean("back_download", false));
			// Turning adult off asks first.
			Dialog ask = ShadowDialog.getLatestDialog();
			ask.findViewById(R.id.positiveButton).performClick();
			assertFalse(prefs.getBoolean("adult", true));

			// The settings page shows what was saved when it opens again.
			fma.homeTabs.showMainPage();
			MainScreen.steps(2);
			settings = openSettings(fma);
			// After reopening, the Wi-Fi switch must be drawn from R.drawable.kai and the
			// notification switch from R.drawable.guan, the images the page sets for the saved
			// values.
			assertEquals(R.drawable.kai, shadowOf(((android.widget.ImageView) settings.getView()
					.findViewById(R.id.wifi_allowed)).getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.guan, shadowOf(((android.widget.ImageView) settings.getView()
					.findViewById(R.id.notification)).getDrawable()).getCreatedFromResId());

			// Wi-Fi only, on the phone's mobile network: a download from the home feed waits.
			fma.homeTabs.showMainPage();
			MainScreen.steps(3);
			fma.app.saveDownloadSetting(1, true);
			// The download button of the long-press popup comes from SharePopupTest.
			SharePopupTest.longPressSecondClip(fma).findViewById(R.id.c4).performClick();
			MainScreen.steps(1);
			assertEquals(fma.getString(R.string.wifi_problem), ((android.widget.TextView) ShadowToast.getLatestToast()
					.getView().findViewById(R.id.message)).getText().toString());
		} finally {
			server.stop();
		}
	}

	/** Hands the intents started for GCMIntentService to it, as the phone's service thread would. */
	private static void runGcmService() throws Exception {
		// Drains every started service intent and passes only those aimed at GCMIntentService to
		// onHandleIntent; all others are dropped.
		com.obbeno.android.GCMIntentService service = Robolectric.setupService(com.obbeno.android.GCMIntentService.class);
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getClass().getName()))
				service.onHandleIntent(i);
		MainScreen.steps(1);
	}

	@Test
	public void withNotificationsOffAPushShowsNothing() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			// Pushes sent through the server reach the application through a GcmPushSink.
			server.setPushSink(new standin.backend.GcmPushSink(RuntimeEnvironment.getApplication()));
			FragmentMainActivity fma = MainScreen.start(server);
			runGcmService(); // the app registers for pushes
			openSettings(fma).getView().findViewById(R.id.notification).performClick();
			standin.host.StartApp.current.pause().stop(); // the user leaves the app
			server.sendPush("showplaylist", null, "nature", null, null);
			MainScreen.steps(1);
			// The second run handles the push intent; the NotificationManager must then hold no
			// notification at all.
			runGcmService();
			assertEquals(0, shadowOf(fma.getSystemService(android.app.NotificationManager.class)).size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void clearResetsTheQualityAndClearsTheHistoryOnYes() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			saveWatchedFirstClip(fma, server);
			SettingFragment settings = openSettings(fma);
			settings.getView().findViewById(R.id.rbHight).performClick();
			// Picking the high option sets the default-quality flag and a download quality of 1.
			assertTrue(fma.app.defaultQuality());
			assertEquals(1, fma.app.downloadQuality());

			settings.getView().findViewById(R.id.clear).performClick();
			MainScreen.steps(1);
			// The quality reset happens when clear is clicked, before the dialog is answered.
			assertFalse(fma.app.defaultQuality());
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			EsResult row = fma.app.getDbUtils().findFirst(Selector.from(EsResult.class));
			// Yes turns the seeded watchtype of "1" into "0".
			assertEquals("0", row.getWatchtype());
		} finally {
			server.stop();
		}
	}

	@Test
	public void noOnTheClearDialogKeepsTheHistory() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			saveWatchedFirstClip(fma, server);
			SettingFragment settings = openSettings(fma);
			settings.getView().findViewById(R.id.clear).performClick();
			MainScreen.steps(1);
			ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
			EsResult row = fma.app.getDbUtils().findFirst(Selector.from(EsResult.class));
			// No leaves the seeded watchtype at "1".
			assertEquals("1", row.getWatchtype());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aboutFaqPrivacyAndTermsOpenTheStandInsPages() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			SettingFragment settings = openSettings(fma);
			int[] ids = { R.id.about, R.id.faq, R.id.privacy, R.id.terms };
			// titles runs parallel to ids: the page opened by ids[i] must contain titles[i].
			String[] titles = { "About", "FAQ", "Privacy", "Terms" };
			for (int i = 0; i < ids.length; i++) {
				settings.getView().findViewById(ids[i]).performClick();
				Intent open = shadowOf(fma).getNextStartedActivity();
				// HelpActivity is built from the intent that was just started, so the URL its
				// WebView loaded can be read from the shadow.
				HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
				String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
				assertTrue(url, url.startsWith(AppConfig.getServerBase() + "/netop/"));
				// The page is then fetched directly over HttpURLConnection and its body is read as
				// UTF-8.
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				try (InputStream in = c.getInputStream()) {
					assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
				}
			}
		} finally {
			server.stop();
		}
	}

	/** A history row for the home feed's first clip, as a play leaves it. */
	static void saveWatchedFirstClip(FragmentMainActivity fma, BackendServer server) throws Exception {
		EsResult watched = new EsResult();
		// The first clip of the server's "featured" playlist, with watchtype "1" as a play leaves
		// it.
		watched.setCid(server.getCatalog().playlist("featured").clips.get(0).id);
		watched.setWatchtype("1");
		fma.app.getDbUtils().save(watched);
	}
}
