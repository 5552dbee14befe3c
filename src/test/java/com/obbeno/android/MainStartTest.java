package com.obbeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
