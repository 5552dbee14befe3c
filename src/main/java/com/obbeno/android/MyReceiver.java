/*
 * Handles the notification-opened broadcast. It copies the playlist and clip strings into the
 * intent's extras, opens the app on them and cancels the notification posted under id 65535.
 */
package com.obbeno.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.notification.NotificationHelper;

public class MyReceiver extends BroadcastReceiver {

	private static final String protocol = "com.obbeno.saars.intent.NOTIFICATION_OPENED";
	private static final int customMsgID = 65535;

	/**
	 * Handles a tap on a notification: forwards its playlist and clip extras
	 * and clears the notification.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Bundle extras = intent.getExtras();
		final String action = intent.getAction();

		// Broadcasts with any other action are ignored.
		if (protocol.equals(action)) {
			String playlist = intent.getStringExtra("playlist");
			if (playlist != null) {
				// A non-null string extra means the intent carries extras, so extras is non-null
				// here.
				extras.putString("playlist", playlist);
			}

			String cid = intent.getStringExtra("clip");
			if (cid != null) {
				extras.putString("clip", cid);
			}

			processMegAndNoti(context, extras, true);
			// clean notification
			if (NotificationHelper.manager == null) {
				NotificationHelper.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			NotificationHelper.manager.cancel(customMsgID);
		}

	}

	/**
	 * An aliveType of 1 starts nothing. A value of 2 opens FragmentMainActivity directly, and any
	 * other value goes through Main, which counts the extras as a notification launch. NEW_TASK is
	 * required because a receiver context has no task.
	 */
	protected void processMegAndNoti(Context context, Bundle extras, boolean b) {
		// redirect to main activity
		if (ObbenoApplication.aliveType != 1) {
			Intent intent;

			if (ObbenoApplication.aliveType == 2) {
				intent = new Intent(context, FragmentMainActivity.class);
			} else {
				intent = new Intent(context, Main.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (extras != null) {
				intent.putExtras(extras);
			}
			context.startActivity(intent);
		}

	}

}
