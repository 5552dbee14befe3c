/*
 * Sends stored event logs to the server in batches on a timer. start schedules flushTask on a
 * single-thread scheduler, first after one second and then every flush.periodicity seconds. Each
 * run calls uploadEvents, which loads up to flush.logcount rows, joins them one per line into the
 * form field "content" and posts them with an UploadCallback. The flushing flag, shared with that
 * callback, keeps a single upload in flight at a time. app must be set before any method runs,
 * because each setting and database lookup goes through it.
 */
package com.obbeno.analytics;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.util.AppConfig;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EventSyncManager {

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	int initialDelay = 1;
	public ObbenoApplication app = null;
	private ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	private ScheduledFuture<?> flushFuture = null;

	public final void start() {
		scheduleFlush();
	}

	private void scheduleFlush() {
		if (flushFuture == null) {
			try {
				// A non-numeric or non-positive periodicity throws, the exception is swallowed and
				// nothing is scheduled. A future that already exists is left alone, so repeated
				// start calls do not stack.
				int period = Integer.valueOf(app.getKeyValue("flush.periodicity",
						"10"));
				flushFuture = scheduler.scheduleAtFixedRate(flushTask,
						initialDelay, period, TimeUnit.SECONDS);
			} catch (Exception e) {
			}
		}
	}

	private int getLogCount() {
		int logcount = 5;
		try {
			logcount = Integer
					.valueOf(app.getKeyValue("flush.logcount", "5"));
		} catch (Exception e) {
		}
		return logcount;
	}

	public final void stop() {
		if (flushFuture != null) {
			try {
				// Only the periodic future is cancelled, with interruption. The scheduler stays
				// alive so persistSession can still queue its last flush, and setting the future
				// to null lets scheduleFlush schedule again.
				flushFuture.cancel(true);
				flushFuture = null;
			} catch (Exception e) {
			}
		}
	}

	private void resume() {
		scheduleFlush();
	}

	private int exitDelay = 0;

	public final void setExitDelay(int delay) {
		this.exitDelay = delay;
	}

	/**
	 * On going to the background: the periodic upload stops, and what is stored is sent once more
	 * after exitDelay ms. start schedules the periodic upload again.
	 */
	public final void persistSession() {
		stop();
		scheduler.schedule(flushTask, exitDelay, TimeUnit.MILLISECONDS);
	}

    protected final void saveEvent(String event)
    {
        try
        {
            long serverTime = 0;
            serverTime = app.getServerTimeFromPref();
            long offset = app.getLocalOffset();
            long newstamp=serverTime+offset;
            // With serverTime 1000 and offset 50, event "x" becomes
            // "x:time:1050:nonce:1000:offset:50".
            String nonce = ":nonce:" + serverTime + ":offset:" + offset;
            event =event+":time:"+newstamp+nonce;
            EventLog log = new EventLog(event);
            app.getDbUtils().b(log);

            event = "event:" + log.getLog();
        }
        catch (Exception e)
        {
        }
    }

	private List<EventLog> loadEvents(int logCount) {
		List<EventLog> events = null;
		try {
			// A count of zero or less, for example from a flush.logcount of "0", is raised to 1.
			// Any failure returns null, which uploadEvents treats like an empty queue.
			if (logCount <= 0) {
				logCount = 1;
			}
			events = app.getDbUtils().b(
					com.lidroid.xutils.db.b.f.a(EventLog.class).a(logCount));
		} catch (Exception e) {
		}
		return events;
	}

	private static String buildLogContent(List<EventLog> events) {
		StringBuilder builder = new StringBuilder();
		for (EventLog e : events) {// one log per line
			builder.append(e.getLog()).append("\n");
		}
		int idx = builder.lastIndexOf("\n");
		String formated = idx > 0 ? builder.subSequence(0, idx).toString()
				.trim() : "";
		return formated;
	}

	private void deleteEvents(List<EventLog> events) {
		try {
			app.getDbUtils().b(events);
		} catch (Exception e) {
		}
	}

	public static long lastSyncTime =0;
	boolean flushing = false;
	Runnable flushTask = new FlushTask(EventSyncManager.this);

	public final void uploadEvents(int timeout) {
		// Guards against overlapping uploads. The flag is cleared only by UploadCallback.onFinish or by
		// the empty-queue return below.
		if(flushing) return;
		flushing = true;
		List<EventLog> events = loadEvents(getLogCount());
		if(events==null||events.isEmpty()) {
			flushing = false;
			return;
		}

		String url = String.format(AppConfig.buildApiUrl(3));
		RequestParams p1 = new RequestParams();

		StringBuilder builder = new StringBuilder();
		for (EventLog e : events) {// one log per line
			builder.append(e.getLog()).append("\n");
		}
		// Cutting at the last newline drops the trailing separator, so logs "a" and "b" give
		// "a\nb". A single empty log puts the newline at index 0, and the content becomes empty.
		int idx = builder.lastIndexOf("\n");
		String formated = idx > 0 ? builder.subSequence(0, idx).toString()
				.trim() : "";

		p1.put("content", formated);

		httpClient.setUserAgent(AppConfig.loadUserAgent());
		httpClient.setTimeout(timeout);
		httpClient.addHeader("Content-Type",
				"application/x-www-form-urlencoded");
		// Rows are removed only in UploadCallback's onSuccess(int, Header[], String). Until then they stay
		// stored and a later flush loads them again.
		httpClient.post(app, url, p1, new UploadCallback(this,
				events));
	}
}
