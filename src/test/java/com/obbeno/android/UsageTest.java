/*
 * Tests Usage, the tips screen. On a first run, StartApp passes through Usage before the main
 * screen and the app stores has_readed=yes in the "usage" preferences, so a second run against the
 * same server skips it. Opened with the "flag" extra set, Usage finishes after its last tip
 * without starting another screen.
 */
package com.obbeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {

	@Test
	public void firstRunShowsTheTipsThenTheMainScreenAndLaterRunsSkipThem() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			ByteArrayOutputStream first = new ByteArrayOutputStream();
			// StartApp.run writes each screen it passes to the stream as a "== class" line and
			// returns the last screen's description, whose first line is that header.
			List<String> screen = StartApp.run(server, new PrintStream(first));
			assertTrue(first.toString().contains("== com.obbeno.android.Usage"));
			assertEquals("== com.obbeno.fragment.FragmentMainActivity", screen.get(0));
			assertEquals("yes", RuntimeEnvironment.getApplication().getSharedPreferences("usage", 0)
					.getString("has_readed", ""));

			ByteArrayOutputStream second = new ByteArrayOutputStream();
			screen = StartApp.run(server, new PrintStream(second));
			assertFalse(second.toString().contains("== com.obbeno.android.Usage"));
			assertEquals("== com.obbeno.fragment.FragmentMainActivity", screen.get(0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void openedFromSettingsTheTipsEndWithoutAnotherMainScreen() throws Exception {
		// The "flag" extra set to true is the way this test opens the tips from the settings path.
		Usage usage = Robolectric.buildActivity(Usage.class,
				new Intent(RuntimeEnvironment.getApplication(), Usage.class).putExtra("flag", true)).setup().get();
		// Five taps on the image step through to the end of the tips.
		for (int i = 0; i < 5; i++)
			usage.findViewById(R.id.ivUsage).performClick();
		assertTrue(usage.isFinishing());
		assertNull(shadowOf(usage).getNextStartedActivity());
	}
}
