/*
 * A Callable that needs a created user. It calls KonotorApiClient.registerClient with the stored
 * app id and user id. If that returns false or throws, it queues one retry item in BacklogQueue
 * and returns -1. The 0 result for no user skips the backlog entirely.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.concurrent.Callable;

/**
 * Registers this client's version and type with the server for the created user
 * (KonotorApiClient.registerClient). Returns 1 when accepted, 0 when no user is created yet and
 * -1 otherwise; a failed call waits in the backlog as type 6.
 */
public class FetchConfigTask implements Callable<Integer> {

    private Context context;

    @Override
    public Integer call() {
        try {
            if (!KonotorSettings.isUserCreated(context))
                return 0;
            // A false result falls through, just as an exception does, to the backlog step below.
            if (KonotorApiClient.registerClient(KonotorSettings.getAppId(context),
                    KonotorSettings.getUserId(context)))
                return 1;
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        // Separate try so that a database failure here is logged on its own and the task still
        // returns -1.
        try {
            BacklogQueue bq = new BacklogQueue(context);
            // At most one type-6 item is kept. Its fixed id "kon_client" would replace an existing
            // row anyway. Priority 8192 sorts it after marketing items (4096), since getBacklog
            // lists the lowest number first.
            if (!bq.hasBacklogOfType(6))
                bq.saveBacklog(new BacklogItem.BacklogItemBuilder().withBacklogId("kon_client")
                        .withPriority(8192).withType(6).build());
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
        return -1;
    }

    public static final class FetchConfigTaskBuilder {
        private Context context;

        public FetchConfigTaskBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public FetchConfigTask build() {
            FetchConfigTask task = new FetchConfigTask();
            task.context = context;
            return task;
        }
    }
}
