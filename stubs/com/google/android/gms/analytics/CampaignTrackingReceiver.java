package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for Google Analytics' install-referrer receiver: the app hands the referrer
 * intent on to it after reading the campaign values itself; this stand-in ignores it.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * Ignores the referrer, which the real receiver records.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
