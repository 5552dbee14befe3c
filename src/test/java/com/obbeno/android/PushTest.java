/*
 * Tests that pushes from the BackendServer reach the app through GCMIntentService and end as
 * notifications whose taps open the right screen. startApp gives each test a fresh server and
 * routes its pushes into the app with GcmPushSink. It then starts the app to its main screen,
 * handles the registration the start queued, and leaves the app. Each test sends or delivers a
 * push, runs runGcmService so the service handles it, and then checks the shadow
 * NotificationManager. stopServer stops the server after every test.
 */
package com.obbeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.obbeno.fragment.FragmentMainActivity;
import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.setup.KonotorSettings;

import standin.backend.BackendServer;
import standin.backend.GcmPushSink;
import standin.feedback.FeedbackServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	BackendServer server;
	FeedbackServer feedback;
	ObbenoApplication app;
	NotificationManager notifications;

	@Before
	public void startApp() throws Exception {
		server = BackendServer.start(0);
		// The feedback server sits on the backend's own HTTP server, so the first test can read
		// from it the user fields the app writes.
		feedback = new FeedbackServer(server.httpServer());
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The sink is set before StartApp.run, so that both the registration made during the start
		// and every later sendPush are delivered into this app.
		server.setPushSink(new GcmPushSink(app));
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		// This handles the registration intents queued by the start, so GCMRegistrar already holds
		// the id that the first test reads.
		runGcmService();
		// the user leaves the app: pushes now become notifications
		StartApp.current.pause().stop();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Hands the intents started for GCMIntentService to it, as the phone's service thread would. */
	void runGcmService() throws Exception {
		// One service is created, and then every queued started-service intent is taken off the
		// shadow's queue. Only the intents addressed to GCMIntentService are passed to
		// onHandleIntent, and the rest are dropped.
		GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(GCMIntentService.class.getName()))
				service.onHandleIntent(i);
		// A step after handling lets any work the service posted run before the caller checks
		// notifications.
		StartApp.step();
	}

	@Test
	public void pushOfAPlaylistIsNotifiedAndOpensTheAppAtIt() throws Exception {
		String regId = GCMRegistrar.getRegistrationId(app);
		// one install registers once, however often the app asks
		assertEquals(java.util.Collections.singletonList(regId), server.getRegistrations());
		String appId = KonotorSettings.getAppId(app), user = KonotorSettings.getUserId(app);
		// The test polls until the feedback server's record for this app and user holds the
		// registration id under notificationId.
		assertTrue(StartApp.waitFor(() -> regId.equals(feedback.userField(appId, user, "notificationId"))));

		// The push names the nature playlist. The step lets the server deliver it before
		// runGcmService hands it to the service.
		server.sendPush("showplaylist", null, "nature", null, null);
		StartApp.step();
		runGcmService();
		// Push notifications are looked up under id 65535 here, as in the other push tests.
		Notification n = shadowOf(notifications).getNotification(65535);
		assertNotNull(n);
		// explicit to the app, or a phone past Android 8 would not hand the tap to MyReceiver
		assertEquals(app.getPackageName(), shadowOf(n.contentIntent).getSavedIntent().getPackage());
		// Sending the content intent stands for the user's tap. After a step, Main must have been
		// started with a playlist extra of "nature".
		n.contentIntent.send();
		StartApp.step();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), open.getComponent().getClassName());
		assertEquals("nature", open.getStringExtra("playlist"));

		// Main is built from the intent the tap started, and StartApp.next returns the screen Main
		// starts next, which is the main screen built below.
		Main main = Robolectric.buildActivity(Main.class, open).setup().get();
		Intent home = StartApp.next(main);
		FragmentMainActivity fma = Robolectric.buildActivity(FragmentMainActivity.class, home).setup().get();
		// the playlist's page lists its clips, the first first
		String first = "\"" + server.getCatalog().playlist("nature").clips.get(0).title + "\"";
		// The test polls the screen description until it contains " #info " followed by the first
		// clip's quoted title.
		assertTrue(StartApp.waitFor(() -> String.join("\n", StartApp.describe(fma)).contains(" #info " + first)));
	}

	@Test
	public void feedbackPushOpensTheChat() throws Exception {
		String user = KonotorSettings.getUserId(app);
		Bundle reply = new Bundle();
		// kon_c joins the app id, the user id and "feedback" with underscores; for example, app id
		// A and user U give "A_U_feedback".
		reply.putString("kon_c", KonotorSettings.getAppId(app) + "_" + user + "_feedback");
		reply.putString("kon_m", "m-1");
		reply.putString("kon_message_userid", "support");
		reply.putString("kon_message_type", "1");
		reply.putString("kon_m_text", "We fixed it");
		reply.putString("kon_m_he", "Support");
		reply.putString("kon_m_bo", "We fixed it");
		reply.putString("kon_created_mill", "1700000000000");
		// runGcmService then handles whatever the delivery started for GCMIntentService.
		GCMRegistrar.deliverMessage(app, reply);
		runGcmService();

		// Exactly one notification must be posted, and its tap must target
		// KonotorFeedbackActivity.
		assertEquals(1, shadowOf(notifications).size());
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(KonotorFeedbackActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void servicePushWithASingleTextIsNotified() throws Exception {
		// no "###" between the texts for users with and without unwatched videos
		server.sendPush("service", "New videos", null, null, null);
		StartApp.step();
		runGcmService();
		assertNotNull(shadowOf(notifications).getNotification(65535));
	}

	@Test
	public void pushWithAnUnknownActionShowsNothing() throws Exception {
		Bundle push = new Bundle();
		// "dance" is an action the app does not handle, so nothing may be posted under 65535.
		push.putString("message", "action:dance:msg:Hello:playlist:nature");
		GCMRegistrar.deliverMessage(app, push);
		runGcmService();
		assertNull(shadowOf(notifications).getNotification(65535));
	}
}
