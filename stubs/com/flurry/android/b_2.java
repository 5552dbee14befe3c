/*
 * Every call here only logs or does nothing, while Flurry's agent records sessions, page views and
 * events and sends them to its service.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Plain stand-in for the Flurry analytics agent (not rebuilt; no registry serves the version
 * the code calls), under the obfuscated name that most files call. Sessions, page views and
 * events are only written to the log, so the code runs. FlurryAgent is the same class under its
 * real name.
 */
public class b_2 {

    private static final String TAG = "Flurry";

    protected b_2() {
    }

    /** onStartSession */
    public static void a(Context context, String apiKey) {
        Log.d(TAG, "session started: " + context);
    }

    /** onEndSession */
    public static void a(Context context) {
        Log.d(TAG, "session ended: " + context);
    }

    /** setVersionName */
    public static void a(String versionName) {
    }

    /** One of the agent's on/off switches (set at start-up); ignored. */
    public static void a(boolean enabled) {
    }

    /** One of the agent's on/off switches (set at start-up); ignored. */
    public static void b(boolean enabled) {
    }

    /** One of the agent's on/off switches (set at start-up); ignored. */
    public static void c(boolean enabled) {
    }

    /** setUserId */
    public static void c(String userId) {
    }

    /** onPageView */
    public static void b() {
    }

    /** logEvent(eventId) */
    public static void b(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** logEvent(eventId, params) */
    public static void b(String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }

    /** logEvent(eventId, params) */
    public static void a(String eventId, Map<String, String> params) {
        b(eventId, params);
    }

    /** logEvent(eventId, params, timed) */
    public static void a(String eventId, Map<String, String> params, boolean timed) {
        b(eventId, params);
    }

    /** logEvent(eventId, timed) */
    public static void a(String eventId, boolean timed) {
        b(eventId);
    }
}
