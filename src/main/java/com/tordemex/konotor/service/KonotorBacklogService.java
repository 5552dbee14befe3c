/*
 * Android service that drains the backlog queue on a worker thread and then stops itself. Each
 * item goes to the service made by MultipartRequest.createService and leaves the queue only if its
 * upload returns true.
 */
package com.tordemex.konotor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.client.MultipartRequest;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Sends what waits in the backlog, on a thread of its own, then stops. An item that fails stays
 * for the next start (on reconnect, see NetworkStateReceiver).
 */
public class KonotorBacklogService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Uploads do network work, which Android forbids on the main thread that calls
        // onStartCommand.
        new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
                // stopSelf with this start id stops the service only if no newer start request has
                // arrived.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void drain() {
        // Registers the app key first, so the services below can read the app id.
        KonotorSettings.registerAppKey(this);
        BacklogQueue queue = new BacklogQueue(this);
        for (BacklogItem item : queue.getBacklog()) {
            try {
                // An item stays in the queue when upload returns false or throws; one failing item
                // does not stop the loop.
                if (MultipartRequest.createService(item, this).upload())
                    queue.removeBacklog(item.getBacklogId());
            } catch (Exception e) {
                ChatUtils.logError(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
