/*
 * Service that only starts the backlog service through KonotorSettings and then stops itself;
 * START_NOT_STICKY means the system does not restart it after it is killed.
 */
package com.tordemex.konotor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordemex.konotor.setup.KonotorSettings;

/**
 * The chat's background service, started once per process by Konotor.init: it has the backlog
 * sent and stops.
 */
public class KonotorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KonotorSettings.startBacklogService(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
