/*
 * Runnable that runs one EventSyncManager upload with a 30000 ms timeout.
 */
package com.obbeno.analytics;

final class FlushTask implements Runnable {
	final EventSyncManager manager;

	FlushTask(EventSyncManager t) {
		manager = t;
	}

	public final void run() {
		manager.uploadEvents(30000);
	}
}
