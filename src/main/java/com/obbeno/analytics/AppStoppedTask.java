/*
 * Runnable that calls tracker.endSession with "appstopped" when run.
 */
package com.obbeno.analytics;

final class AppStoppedTask implements Runnable {

    final EventTracker tracker;
    AppStoppedTask(EventTracker t) {
        tracker = t;
    }
    @Override
    public final void run() {
        tracker.endSession("appstopped");
    }
}
