/*
 * Plays a clip from the home feed and checks the ads around it. The player asks the server for a
 * VAST pre-roll and for an interstitial, shows the interstitial image in adCover, and opens its
 * click page in HelpActivity2. Setup and teardown reset the static PlayerFrame.launching mark by
 * reflection and empty the VideoItemRegistry singleton, because both outlive a single test. The
 * server is started before StartApp.run boots the app against it, and the app's output is
 * discarded.
 */
package com.obbeno.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.fragment.HelpActivity2;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class PlayerAdsTest {

	BackendServer server;
	ObbenoApplication app;

	@Before
	public void startApp() throws Exception {
		// The mark is also cleared before the app starts, in case an earlier test left it set.
		notLaunching();
		server = BackendServer.start(0);
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
	}

	/** The player launch mark is static: it outlives the test's app (and a player that never returns). */
	static void notLaunching() throws Exception {
		java.lang.reflect.Field launching = com.obbeno.fragment.PlayerFrame.class.getDeclaredField("launching");
		launching.setAccessible(true);
		// A null target works only because the field is static.
		launching.set(null, false);
	}

	@After
	public void stopServer() throws Exception {
		notLaunching();
		// the clips the player was given stay in the registry singleton
		VideoItemRegistry.getInstance().getItems().clear();
		server.stop();
	}

	/** Taps the clip with this id in a row of the home feed (scrolled to, if need be). */
	static boolean tapClip(View v, String id) {
		// Rows are AdapterViews other than ListViews. A matching MediaRecord is clicked at its
		// position with child 0 and id 0. ListViews and other groups are only searched through
		// their children.
		if (v instanceof android.widget.AdapterView && !(v instanceof android.widget.ListView)) {
			android.widget.AdapterView<?> row = (android.widget.AdapterView<?>) v;
			for (int i = 0; row.getAdapter() != null && i < row.getAdapter().getCount(); i++)
				if (row.getAdapter().getItem(i) instanceof MediaRecord
						&& id.equals(((MediaRecord) row.getAdapter().getItem(i)).getName()))
					return row.performItemClick(row.getChildAt(0), i, 0);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (tapClip(((ViewGroup) v).getChildAt(i), id))
					return true;
		return false;
	}

	@Test
	public void beforeAClipTheServedInterstitialShowsAndItsClickOpensItsPage() throws Exception {
		FragmentMainActivity main = app.fma;
		// a clip that may not be downloaded, so it streams (a saved one plays from the phone)
		assertTrue(tapClip(main.getWindow().getDecorView(), "1003"));
		Intent open = StartApp.next(main);
		assertEquals(VideoCached.class.getName(), open.getComponent().getClassName());
		VideoCached player = Robolectric.buildActivity(VideoCached.class, open).setup().get();
		// Polls until the player has a click URL, which shows an ad has been loaded.
		assertTrue(StartApp.waitFor(() -> player.clickUrl != null));
		// the VAST pre-roll was asked for this clip; the interstitial was served instead
		assertTrue(server.getAdHits().contains("adrequest:video:102"));
		assertTrue(server.getAdHits().contains("adrequest:inter:103"));
		assertTrue(StartApp.waitFor(() -> player.adCover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));

		player.adCover.performClick();
		Intent page = null;
		// Drains every activity the player started, keeping the last one aimed at HelpActivity2.
		for (Intent i; (i = shadowOf(player).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(HelpActivity2.class.getName()))
				page = i;
		assertNotNull(page);
		// The page's "url" extra must be the server's click address for the interstitial session.
		assertTrue(page.getStringExtra("url").startsWith(server.getBaseUrl() + "/ads/click?sid=inter-103-"));
	}
}
