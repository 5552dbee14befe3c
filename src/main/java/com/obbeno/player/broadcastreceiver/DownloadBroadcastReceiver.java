/*
 * Broadcast receiver that starts or stops DownloadService each time it fires, based on current
 * connectivity and two app settings. The service starts only when a network is connected or
 * connecting, background download is allowed, and either Wi-Fi-only is off or Wi-Fi is up. In any
 * other case it is stopped.
 */
package com.obbeno.player.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.service.DownloadService;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    // Variable for connected or connecting
    boolean isConnected = false;
    // Variable for Wifi only Allowed
    boolean isOnlyWifiAllowed = false;
    // Variable for wifi on
    boolean isWifion = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        isOnlyWifiAllowed = ((ObbenoApplication) context
                .getApplicationContext()).getWifiAllow();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        // isWifion means the Wi-Fi rule passes, not that Wi-Fi is on. With Wi-Fi-only off it is
        // true even when the active network is not Wi-Fi.
        if (isOnlyWifiAllowed && !mWifi.isConnectedOrConnecting()) {
            isWifion = false;
        } else {
            isWifion = true;
        }
        Intent intent2 = new Intent(context, DownloadService.class);
        if (isConnected
                && ((ObbenoApplication) context.getApplicationContext())
                .accessBackDownload() && isWifion) {
            intent2.setFlags(4);
            context.startService(intent2);
        } else {
            context.stopService(intent2);
        }
    }
}
