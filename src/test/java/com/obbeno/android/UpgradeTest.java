/*
 * Tests the version check run by the Main splash. splash points AppConfig at a BackendServer that
 * offers a given latest version, reports external storage as mounted with room free, and builds
 * Main. splashWithUpgradePrompt then steps until the prompt naming 9.9.0 shows. The tests press a
 * button on that prompt, or see none at all, and check which activity starts next. Each test
 * starts its own server and stops it in finally.
 */
package com.obbeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.obbeno.util.AppConfig;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/** The splash against a server that offers that version as its latest. */
	private static Main splash(BackendServer server, String latestVersion) {
		server.setLatestVersion(latestVersion);
		AppConfig.setServerBase(server.getBaseUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The stats for "/" are 1<<20 (1048576) blocks, with 1<<19 (524288) free and available, so
		// storage reads report half the space as free.
		ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 19, 1 << 19);
		// CloseGuard is turned off, so resources left open during the splash raise no CloseGuard
		// reports.
		dalvik.system.CloseGuard.setEnabled(false);
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The splash against a server that offers version 9.9.0, up to its upgrade prompt. */
	private static Main splashWithUpgradePrompt(BackendServer server) throws Exception {
		Main main = splash(server, "9.9.0");
		// The loop takes up to 100 steps until the screen description shows 9.9.0; the assertion
		// below fails if the prompt never says so.
		for (int i = 0; i < 100 && !String.join("\n", StartApp.describe(main)).contains("9.9.0"); i++)
			StartApp.step();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("9.9.0"));
		return main;
	}

	@Test
	public void thePromptDownloadsTheNewBuildAndHandsItToTheInstaller() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			Main main = splashWithUpgradePrompt(server);
			// In this prompt the negative button starts the download, while
			// cancelOnThePromptGoesOnIntoTheApp shows that the positive button goes on into the
			// app.
			ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
			Intent install = null;
			// The loop polls up to 100 steps for a started activity. If none comes, install stays
			// null and the first assertion below throws.
			for (int i = 0; i < 100 && install == null; i++) {
				StartApp.step();
				install = shadowOf(main).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// This is the MIME type of an Android package, and the file named by the intent's data
			// path must be non-empty.
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertTrue(apk.length() > 0);
		} finally {
			server.stop();
		}
	}

	@Test
	public void anOlderVersionOnTheServerIsNotOffered() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			// 0.12.0 is older than this build's 1.0.0
			Main main = splash(server, "0.12.0");
			// With no newer version on offer, the splash goes straight on to Usage without a
			// prompt.
			assertEquals(Usage.class.getName(), StartApp.next(main).getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void cancelOnThePromptGoesOnIntoTheApp() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			Main main = splashWithUpgradePrompt(server);
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				StartApp.step();
				next = shadowOf(main).getNextStartedActivity();
			}
			assertEquals(Usage.class.getName(), next.getComponent().getClassName());
		} finally {
			server.stop();
		}
	}
}
