/*
 * Checks the launcher start against a BackendServer. StartApp.run returns screen description
 * lines: the first names the activity reached, and the rest must contain the quoted name and first
 * clip title of the catalog's "featured" playlist. The second test starts a server only to get an
 * address, stops it, and expects Main's splash to show a dialog with the no-uid string.
 */
package com.obbeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obbeno.util.AppConfig;

import standin.backend.BackendServer;
import standin.backend.Catalog;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

	@Test
	public void launcherReachesTheHomeFeedOfTheCatalog() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			List<String> screen = StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
			assertEquals("== com.obbeno.fragment.FragmentMainActivity", screen.get(0));
			String shown = String.join("\n", screen);
			// The catalog in stubs/ opens the home feed with its "featured" playlist.
			Catalog.Playlist first = server.getCatalog().playlist("featured");
			assertTrue(shown, shown.contains("\"" + first.name + "\""));
			assertTrue(shown, shown.contains("\"" + first.clips.get(0).title + "\""));
		} finally {
			server.stop();
		}
	}

	@Test
	public void splashWithNoServerTimeTellsSoAndStays() throws Exception {
		BackendServer server = BackendServer.start(0);
		// The address comes from a server that is stopped before the app is pointed at it.
		String base = server.getBaseUrl();
		server.stop();
		AppConfig.setServerBase(base);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		List<String> screen = null;
		// Steps the app up to 100 times until the description shows "[dialog]"; texts in the
		// description are quoted, so the check quotes the expected string.
		for (int i = 0; i < 100 && (screen == null || !String.join("\n", screen).contains("[dialog]")); i++) {
			StartApp.step();
			screen = StartApp.describe(main);
		}
		// The message argument prints the whole screen when the check fails.
		assertTrue(String.join("\n", screen), String.join("\n", screen)
				.contains("\"" + main.getString(R.string.splash_screen_no_uid) + "\""));
	}
}
