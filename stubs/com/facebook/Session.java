package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Plain stand-in for the Facebook SDK 3 sign-in Session (not rebuilt): there is always an
 * active session, and it takes the activity results that the code forwards to it without
 * acting on them.
 */
public class Session {

    /** The request code of Facebook's sign-in activity. */
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;

    private static Session activeSession;

    public static synchronized Session getActiveSession() {
        // The SDK returns null while no session is open; this stub always makes one.
        if (activeSession == null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    /** Returns whether the result belonged to a pending sign-in; none is ever pending here. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
