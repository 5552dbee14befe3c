/*
 * Static helpers for logging, toasts, broadcasts and formatting; the class holds no state besides
 * constants.
 */
package com.tordemex.konotor.setup;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the chat: logging, broadcasts, toasts and formatting.
 */
public final class ChatUtils {

    private static final String TAG = "Konotor";

    /**
     * One shared empty array, so callers needn't allocate a new one each time.
     */
    public static final String[] emptyStrings = new String[0];

    public static void logError(Throwable t) {
        // The log message is the throwable's toString, or "null" when none is given.
        Log.e(TAG, String.valueOf(t), t);
    }

    /**
     * The filter of the broadcast NotificationHelper and the backlog send after a new message.
     */
    public static IntentFilter createMessageReceivedFilter() {
        return new IntentFilter("com.tordemex.konotor.message.received");
    }

    /**
     * Tells listeners (the game-host wrapper) that the unread count may have changed.
     */
    public static void sendUnreadCountChanged(Context context) {
        // LocalBroadcastManager delivers only inside this process, to receivers registered with
        // it.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("Konotor_UnreadMessageCountChanged"));
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null counts as 0, so the caller needs no null check.
     */
    public static int hashString(String s) {
        return s == null ? 0 : s.hashCode();
    }

    /**
     * 75 seconds gives "1:15".
     */
    public static String formatDuration(int secs) {
        // Minutes are not folded into hours: 3600 seconds gives "60:00".
        return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
    }

    public static String formatTimestamp(long millis) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone, e.g. "Mar 4, 3:07 PM".
        return new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(new Date(millis));
    }

    public static void logIntentExtras(Intent intent) {
        if (intent == null)
            return;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        for (String key : extras.keySet()) {
            // Logs each extra at debug level.
            Log.d(TAG, "extra " + key + " = " + extras.get(key));
        }
    }
}
