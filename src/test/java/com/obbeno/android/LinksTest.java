/*
 * Robolectric tests that open a link the way a browser would and check which clip the player is
 * started with. Before each test a BackendServer is started and StartApp runs against it with its
 * output discarded. The launched app is then paused and stopped. open() builds Main with the link
 * as a VIEW intent, follows the intent it starts to FragmentMainActivity, and returns whatever
 * that starts next. The static launching flag and the registry items are reset around every test,
 * so one test's player launch does not carry into the next.
 */
package com.obbeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.net.Uri;

import com.obbeno.cache2.VideoInfo;
import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.fragment.PlayerFrame;
import com.obbeno.player.VideoCached;
import com.obbeno.util.AppConfig;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	BackendServer server;

	@Before
	public void startApp() throws Exception {
		// Cleared before the app starts, so a mark left set by an earlier test does not carry into
		// this one.
		notLaunching();
		server = BackendServer.start(0);
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		StartApp.current.pause().stop();
	}

	/** The player launch mark is static: it outlives the test's app (and a player that never returns). */
	static void notLaunching() throws Exception {
		// The flag is private and static, hence getDeclaredField, setAccessible and set with a
		// null target.
		java.lang.reflect.Field launching = PlayerFrame.class.getDeclaredField("launching");
		launching.setAccessible(true);
		launching.set(null, false);
	}

	@After
	public void stopServer() throws Exception {
		notLaunching();
		// the clips the player was given stay in the registry singleton
		com.obbeno.player.VideoItemRegistry.getInstance().getItems().clear();
		server.stop();
	}

	/** Opens the link as the phone's browser would, and returns what the main screen starts then. */
	Intent open(String link) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		Main main = Robolectric.buildActivity(Main.class, view).setup().get();
		Intent home = StartApp.next(main);
		// The main screen must hand off to FragmentMainActivity before any player is reached.
		assertEquals(FragmentMainActivity.class.getName(), home.getComponent().getClassName());
		FragmentMainActivity fma = Robolectric.buildActivity(FragmentMainActivity.class, home).setup().get();
		// Returns null when FragmentMainActivity starts nothing, as the unknown-link test expects.
		return StartApp.next(fma);
	}

	static String clipOf(Intent player) {
		assertEquals(VideoCached.class.getName(), player.getComponent().getClassName());
		// The clip id is the "cid" value of the VideoInfo carried under the "svi" extra.
		return ((VideoInfo) player.getSerializableExtra("svi")).getValues().get("cid");
	}

	@Test
	public void appLinkOpensItsClip() throws Exception {
		assertEquals("1003", clipOf(open("videoapp://ncapp/c?cid=1003&caption=Street%20Food%20Night")));
	}

	@Test
	public void appLinkWithAnEmptyCaptionOpensItsClip() throws Exception {
		// An empty caption must not stop the cid from being read.
		assertEquals("1003", clipOf(open("videoapp://ncapp/c?cid=1003&caption=")));
	}

	@Test
	public void sharedShortLinkOpensTheClipItRedirectsTo() throws Exception {
		// The share link for 1002 is resolved through the server before the player starts.
		assertEquals("1002", clipOf(open(AppConfig.buildShareLink("1002"))));
	}

	@Test
	public void shortLinkTheServerDoesNotKnowOpensNothing() throws Exception {
		// The server has no clip 9999, so no player intent is produced.
		assertNull(open(AppConfig.buildShareLink("9999")));
	}
}
