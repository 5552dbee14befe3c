package com.flurry.android;

import android.content.Context;

/**
 * Plain stand-in for the Flurry analytics agent under its real name: the same stand-in as the
 * obfuscated b_2 (whose short names it inherits), plus the real names that the files call.
 */
public final class FlurryAgent extends b_2 {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        // Only logs; the Flurry agent starts and reports a session.
        a(context, apiKey);
    }

    public static void onEndSession(Context context) {
        a(context);
    }

    public static void onPageView() {
        b();
    }
}
