/*
 * Shows a single notification that sends a broadcast intent when tapped. The NotificationManager
 * is looked up lazily and cached in a static field that all three methods share. Every
 * notification uses the fixed id 65535, whatever id is passed, so each new message replaces the
 * one before it.
 */
package com.obbeno.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obbeno.android.R;

public final class NotificationHelper {

    public static NotificationManager manager;
    public static void showNotification(Context context, Intent launchIntent, int id, String message) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // This first object only holds the icon and defaults, which are read back into the builder
        // below.
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = message;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        // FLAG_ONE_SHOT lets the intent be sent only once. Apps targeting Android 12 and later
        // must declare mutability, which FLAG_IMMUTABLE does.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // setLatestEventInfo is gone from the SDK: the builder sets the same title, text and intent.
        notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(message)
                .setDefaults(notification.defaults).setContentTitle("StreamApp").setContentText(message)
                .setContentIntent(pi).getNotification();
        manager.cancel(65535);
        manager.notify(65535, notification);
    }

    @SuppressWarnings("unused")
    private static void cancelAll(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.cancelAll();
    }

    @SuppressWarnings("unused")
    private static void cancelNotification(Context context, int id) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.cancel(65535);
    }
}
