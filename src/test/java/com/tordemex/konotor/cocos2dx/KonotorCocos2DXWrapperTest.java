/*
 * Drives the chat the way a game would, only through KonotorCocos2DXWrapper's static calls against
 * a local FeedbackServer: activity, user name and identifier, init, then showFeedbackWidget. The
 * GameLibrary shadow replaces the wrapper's unreadCountChanged with a counter, so the test can see
 * that leaving the chat screen calls it.
 */
package com.tordemex.konotor.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.client.config.ApiConfig;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.resources.KonotorResources.IdResources;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.feedback.FeedbackServer;

/**
 * Robolectric applies shadows only to classes it instruments, so the wrapper's package is listed
 * here for GameLibrary to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tordemex.konotor.cocos2dx",
		shadows = KonotorCocos2DXWrapperTest.GameLibrary.class)
public class KonotorCocos2DXWrapperTest {

	/** The game's native library: its side of unreadCountChanged(). */
	@Implements(KonotorCocos2DXWrapper.class)
	public static class GameLibrary {
		/**
		 * Static and never reset, so the test only checks that it grew.
		 */
		static int unreadChanges;

		@Implementation
		protected static void unreadCountChanged() {
			unreadChanges++;
		}
	}

	@Test
	public void aGameSetsUpTheChatAndOpensTheFeedbackScreen() throws Exception {
		FeedbackServer server = FeedbackServer.start(0);
		try {
			ApiConfig.setServer("http://", "127.0.0.1", String.valueOf(server.getPort()));
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			// The wrapper starts the feedback screen from this activity, as the check on its
			// started activities below shows.
			KonotorCocos2DXWrapper.setActivity(game);
			KonotorCocos2DXWrapper.setUsername("Player One");
			KonotorCocos2DXWrapper.setUserIdentifier("p-1");
			KonotorCocos2DXWrapper.init("game1", "key1");
			waitFor(() -> KonotorSettings.isUserCreated(game));
			String user = KonotorSettings.getUserId(game);
			assertEquals("Player One", server.userField("game1", user, "name"));
			server.addSupportMessage("game1", user, "Welcome to level 2 support");

			KonotorCocos2DXWrapper.showFeedbackWidget();
			// Robolectric only records the started activity, so the test checks its target and
			// builds the screen from that same intent.
			Intent started = shadowOf(game).getNextStartedActivity();
			assertEquals(KonotorFeedbackActivity.class.getName(), started.getComponent().getClassName());
			ActivityController<KonotorFeedbackActivity> screen =
					Robolectric.buildActivity(KonotorFeedbackActivity.class, started).setup();
			ListView list = screen.get().findViewById(IdResources.conversationHeadList);
			// Waits until the last row of the conversation is the support message added on the
			// server before the screen opened.
			waitFor(() -> list.getAdapter().getCount() > 0 && "Welcome to level 2 support".equals(
					((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getText()));
			// Leaving the chat marks what was shown read and tells the game.
			screen.pause();
			assertTrue(GameLibrary.unreadChanges > 0);
			assertEquals(0, KonotorCocos2DXWrapper.getUnreadMessageCount());
		} finally {
			server.stop();
		}
	}

	/**
	 * Polls for up to 10 s, 20 ms between checks, running the main looper's queued work each time.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
