/*
 * Reacts to connectivity-change broadcasts. When the extras carry a NetworkInfo whose state is
 * CONNECTED, it starts the backlog service and refreshes the NTP time. Any other state, or missing
 * network info, triggers neither call.
 */
package com.tordemex.konotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tordemex.konotor.setup.KonotorSettings;

public class NetworkStateReceiver extends BroadcastReceiver {

	public static final String TAG = NetworkStateReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(TAG, "Network connectivity change");
		if (intent.getExtras() != null) {

			NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
					ConnectivityManager.EXTRA_NETWORK_INFO);
			// Intermediate states such as CONNECTING or DISCONNECTED are ignored, so work only
			// starts once a link is actually up.
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
				Log.i(TAG, "Network "+ ni.getTypeName() + " connected");
				KonotorSettings.startBacklogService(context);
				KonotorSettings.refreshNtp();

			}
		}
		intent
				.getExtras()
				.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
						Boolean.FALSE.booleanValue());
	}

}
