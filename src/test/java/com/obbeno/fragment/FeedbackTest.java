/*
 * Checks the feedback chat that is reached from the side menu. openChat starts the app on a
 * BackendServer, opens the menu, taps the row reading Feedback, and builds the chat activity from
 * the intent the main screen started. send types into the message box and releases a touch on the
 * send button. shown scans the conversation list's adapter for a message with that exact text. One
 * test waits until the FeedbackServer, built on the backend's HTTP server, records the message.
 * The other points the chat client at a closed port and checks that the message still appears in
 * the chat.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeno.android.ObbenoApplication;
import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.client.config.ApiConfig;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.resources.KonotorResources.IdResources;
import com.tordemex.konotor.setup.KonotorSettings;

import standin.backend.BackendServer;
import standin.feedback.FeedbackServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	BackendServer server;
	FeedbackServer feedback;
	ObbenoApplication app;

	@Before
	public void startServers() throws Exception {
		server = BackendServer.start(0);
		feedback = new FeedbackServer(server.httpServer());
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServers() {
		server.stop();
	}

	/** Starts the app, opens the menu and taps its Feedback entry; returns the chat screen. */
	KonotorFeedbackActivity openChat() throws Exception {
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		FragmentMainActivity main = app.fma;
		main.homeTabs.getView().findViewById(com.obbeno.android.R.id.setting).performClick();
		StartApp.step();
		View entry = find(main.rightFragment.getView(), "Feedback");
		assertNotNull(entry);
		entry.performClick();
		Intent chat = StartApp.next(main);
		assertEquals(KonotorFeedbackActivity.class.getName(), chat.getComponent().getClassName());
		// The main screen must have set its pending flag by the time the chat intent has gone out.
		assertTrue(main.feedbackPending);
		// The chat activity is built from the very intent the main screen started, so it sees the
		// same extras.
		return Robolectric.buildActivity(KonotorFeedbackActivity.class, chat).setup().get();
	}

	/**
	 * Searches the view tree depth first for the first TextView whose text equals the given text
	 * exactly, and returns null if none does. A view is tested before its children are.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static boolean shown(KonotorFeedbackActivity chat, String text) {
		ListView list = chat.findViewById(IdResources.conversationHeadList);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(((Message) list.getAdapter().getItem(i)).getText()))
				return true;
		return false;
	}

	static void send(KonotorFeedbackActivity chat, String text) {
		((EditText) chat.findViewById(IdResources.messageText)).setText(text);
		// Only a release is dispatched, at point (0,0) with time 0. The test relies on the send
		// button acting on ACTION_UP without any preceding down event.
		chat.findViewById(IdResources.messageSendButton)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void menuFeedbackOpensTheChatAndATextSentReachesTheConversation() throws Exception {
		KonotorFeedbackActivity chat = openChat();
		String appId = KonotorSettings.getAppId(app), user = KonotorSettings.getUserId(app);
		send(chat, "The player stops at 2:10");
		// Sending is asynchronous, so waitFor polls until the server holds the text under this app
		// id and user id, and then again until the conversation list shows it.
		assertTrue(StartApp.waitFor(() -> feedback.messageTexts(appId, user).contains("The player stops at 2:10")));
		assertTrue(StartApp.waitFor(() -> shown(chat, "The player stops at 2:10")));
	}

	@Test
	public void textSentWhileTheFeedbackServerIsDownStaysInTheChat() throws Exception {
		// Binding port 0 and then closing the socket yields a port number with nothing listening
		// on it, so requests to that port are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		KonotorFeedbackActivity chat = openChat();
		// The client is redirected only after openChat, so the chat opens normally and only the
		// send afterwards meets the closed port.
		ApiConfig.setServer("http://", "127.0.0.1", String.valueOf(closed.getLocalPort()));
		send(chat, "Sent while offline");
		assertTrue(StartApp.waitFor(() -> shown(chat, "Sent while offline")));
	}
}
