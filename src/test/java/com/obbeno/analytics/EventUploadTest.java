/*
 * Runs the app end to end against a BackendServer on a free port through StartApp and checks which
 * event texts reach that server. EventTracker is a singleton that outlives tests, so setup stops
 * it and clears its flushing flag first. The tests cover the events of a normal start, the install
 * referrer's source and campaign, and events staying stored while the server is down.
 */
package com.obbeno.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.lidroid.xutils.db.sqlite.Selector;
import com.obbeno.android.ObbenoApplication;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

	BackendServer server;
	ObbenoApplication app;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		// the singleton outlives earlier tests: their upload schedule and in-flight mark
		EventTracker.getInstance().stop();
		EventTracker.getInstance().flushing = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * True once any event the server received contains the text; tests poll it with
	 * StartApp.waitFor.
	 */
	boolean uploaded(String text) {
		for (String event : server.getEvents())
			if (event.contains(text))
				return true;
		return false;
	}

	List<EventLog> stored() throws Exception {
		return app.getDbUtils().findAll(Selector.from(EventLog.class));
	}

	@Test
	public void eventsOfTheRunAreStoredThenUploaded() throws Exception {
		// Output goes to a null stream.
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		assertTrue(StartApp.waitFor(() -> uploaded("event:pageviewed:")));
		assertTrue(uploaded("event:appstarted:"));
	}

	@Test
	public void installCampaignTravelsWithTheEventsOfTheRun() throws Exception {
		// Clears the static fields, so the asserted values can come only from this test's referrer
		// broadcast.
		EventTracker.sourceName = "";
		EventTracker.campaign = "";
		// The referrer arrives URL-encoded; the uploads must carry the decoded utm_source and
		// utm_campaign values as source:partner and campaign:spring.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source%3Dpartner%26utm_campaign%3Dspring"));
		StartApp.step();
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		assertTrue(StartApp.waitFor(() -> uploaded("source:partner")));
		assertTrue(uploaded("campaign:spring"));
	}

	@Test
	public void eventsStayStoredWhileTheServerIsGone() throws Exception {
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		assertTrue(StartApp.waitFor(() -> uploaded("event:pageviewed:")));
		server.stop();
		// the user leaves: the app stops its session and sends what it stored once more
		StartApp.current.pause().stop();
		// The upload cannot reach the stopped server, so after the wait the rows must still be
		// stored.
		Thread.sleep(6000);
		StartApp.step();
		assertFalse(stored().isEmpty());
	}
}
