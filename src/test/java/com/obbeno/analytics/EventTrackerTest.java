package com.obbeno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obbeno.android.ObbenoApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ObbenoApplication.class)
public class EventTrackerTest {
	@Test
	public void trackedEventIsStoredForUpload() throws Exception {
		ObbenoApplication app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		EventTracker.getInstance().setApplication(app);
		String event = EventTracker.getInstance().trackShared(EventTracker.SHARED_EVENT, "101", "fb");

		List<EventLog> logs = app.getDbUtils().findAll(Selector.from(EventLog.class));
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).getLog().startsWith(event + ":time:"));
		assertTrue(event.contains("cid:101:socnet:fb"));
	}

	@Test
	public void dbUtilsStoresSelectsAndUpdatesEventLogs() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		db.save(new EventLog("event:a"));
		db.save(new EventLog("event:b"));

		EventLog b = db.findFirst(Selector.from(EventLog.class).where("log", "=", "event:b"));
		b.setLog("event:c");
		db.update(b);

		List<EventLog> logs = db.findAll(Selector.from(EventLog.class).orderBy("id", false));
		assertEquals(2, logs.size());
		assertEquals("event:a", logs.get(0).getLog());
		assertEquals("event:c", logs.get(1).getLog());
	}
}
