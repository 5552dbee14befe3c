/*
 * Static wrappers that pass event names and parameter maps to calls in com.flurry.android and
 * swallow any exception those calls throw.
 */
package com.obbeno.analytics;

import java.util.HashMap;
import java.util.Map;

public final class FlurryReporter {
	public static void logEvent(String name, Map<String, String> params, boolean timed) {
		try {
			// The timed argument is not read; true is passed in its place.
			com.flurry.android.b_2.a(name, params, true);
		} catch (Exception e) {
		}
	}

	public static void logEvent(String eventId, Map<String, String> params) {
		try {
			// A null map is replaced by a new one filled by EventTracker.addCommonParams. A
			// caller's own map is passed on without the common params.
			if (params == null) {
				params =new HashMap<String, String>();
				EventTracker.getInstance().addCommonParams(params);
				com.flurry.android.b_2.a(eventId, params);
			} else {
				com.flurry.android.b_2.a(eventId, params);
			}
		} catch (Exception e) {
		}
	}

	private static void setFlag(String key, boolean flag) {
		try {
			com.flurry.android.b_2.a(key, flag);
		} catch (Exception e) {
		}
	}
}
