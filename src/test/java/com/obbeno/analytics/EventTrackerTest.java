/*
 * Tests EventTracker's store-then-upload path. trackShared writes an EventLog row through the
 * application's DbUtils and returns the event text. uploadEvents sends the stored rows to the
 * server base's "/events" path and deletes them once the send succeeds. A local HttpServer on a
 * free port records request bodies; AppConfig's server base points at it and is restored
 * afterwards. A third test exercises DbUtils save, find, update and ordered select on EventLog
 * directly.
 */
package com.obbeno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.Looper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import standin.host.NewProcess;

/**
 * Robolectric creates ObbenoApplication here, so getApplication can be cast to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ObbenoApplication.class)
public class EventTrackerTest {
	@Before
	public void newProcess() throws Exception {
		NewProcess.start();
	}

	@Test
	public void trackedEventIsStoredForUpload() throws Exception {
		ObbenoApplication app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		EventTracker.getInstance().setApplication(app);
		String event = EventTracker.getInstance().trackShared(EventTracker.SHARED_EVENT, "101", "fb");

		List<EventLog> logs = app.getDbUtils().findAll(Selector.from(EventLog.class));
		assertEquals(1, logs.size());
		// The stored log is the returned event text followed by ":time:" and a time part.
		assertTrue(logs.get(0).getLog().startsWith(event + ":time:"));
		assertTrue(event.contains("cid:101:socnet:fb"));
	}

	@Test
	public void storedEventsAreUploadedThenRemoved() throws Exception {
		List<String> bodies = new CopyOnWriteArrayList<String>();
		// Port 0 asks the system for a free port, which getAddress().getPort() then reads.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/events", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// Replies 200 with length -1, meaning no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String base = AppConfig.getServerBase();
		AppConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
		try {
			ObbenoApplication app = (ObbenoApplication) RuntimeEnvironment.getApplication();
			EventTracker tracker = EventTracker.getInstance();
			tracker.setApplication(app);
			tracker.trackShared(EventTracker.SHARED_EVENT, "202", "twitter");

			// The upload completes asynchronously; the loop polls the flushing flag up to 100
			// times at 50 ms, idling the main looper so callbacks posted there run.
			tracker.uploadEvents(5000);
			for (int i = 0; i < 100 && tracker.flushing; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, bodies.size());
			assertTrue(URLDecoder.decode(bodies.get(0), "UTF-8").contains("cid:202:socnet:twitter"));
			// Once the send succeeds, the table must be empty.
			assertTrue(app.getDbUtils().findAll(Selector.from(EventLog.class)).isEmpty());
		} finally {
			// Restores the base and stops the server even when an assertion failed, since
			// AppConfig's value outlives the test.
			AppConfig.setServerBase(base);
			server.stop(0);
		}
	}

	@Test
	public void dbUtilsStoresSelectsAndUpdatesEventLogs() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		db.save(new EventLog("event:a"));
		db.save(new EventLog("event:b"));

		EventLog b = db.findFirst(Selector.from(EventLog.class).where("log", "=", "event:b"));
		b.setLog("event:c");
		// The update changes the row in place, so two rows remain, not three.
		db.update(b);

		// The earlier-saved row comes first in this order, as the assertions expect.
		List<EventLog> logs = db.findAll(Selector.from(EventLog.class).orderBy("id", false));
		assertEquals(2, logs.size());
		assertEquals("event:a", logs.get(0).getLog());
		assertEquals("event:c", logs.get(1).getLog());
	}
}
