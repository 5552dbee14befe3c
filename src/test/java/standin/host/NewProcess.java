/*
 * start() goes over the tracker's three scheduled executors by reflection: each is shut down,
 * replaced by a new one-thread pool, and its task field cleared; the flushing flag is then set to
 * false.
 */
package standin.host;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.obbeno.analytics.EventSyncManager;
import com.obbeno.analytics.EventTracker;

/**
 * Under Robolectric the app's singletons outlive a test, and with them the analytics timers of
 * earlier app starts, which would write into a later test's database. A phone starts the app in a
 * new process: this ends those timers and gives the tracker new ones, as that process would have.
 */
public final class NewProcess {
	private NewProcess() {
	}

	public static void start() throws Exception {
		EventTracker tracker = EventTracker.getInstance();
		renew(EventTracker.class, tracker, "heartbeatExecutor", "heartbeatTask");
		renew(EventTracker.class, tracker, "progressExecutor", "progressTask");
		// These fields are declared on EventSyncManager but set on the tracker, so the tracker
		// must be an EventSyncManager, else the Field access throws IllegalArgumentException.
		renew(EventSyncManager.class, tracker, "scheduler", "flushFuture");
		Field flushing = EventSyncManager.class.getDeclaredField("flushing");
		flushing.setAccessible(true);
		flushing.setBoolean(tracker, false);
	}

	private static void renew(Class<?> owner, Object tracker, String executor, String task) throws Exception {
		Field e = owner.getDeclaredField(executor);
		e.setAccessible(true);
		((ScheduledExecutorService) e.get(tracker)).shutdownNow();
		e.set(tracker, Executors.newScheduledThreadPool(1));
		Field t = owner.getDeclaredField(task);
		t.setAccessible(true);
		t.set(tracker, null);
	}
}
