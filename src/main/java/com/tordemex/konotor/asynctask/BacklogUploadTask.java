/*
 * Checks whether the stored user is active through KonotorApiClient, but only when settings say a
 * user has been created. It returns 1 after that check, 0 when no user exists yet, and -1 when any
 * step throws. On failure it can save a type-3 item to BacklogQueue, depending on
 * backlogOnFailure. Tasks are made through Builder, which copies a context and the flag into a new
 * instance before call() runs.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.concurrent.Callable;

public class BacklogUploadTask implements Callable {

    private static String TAG = BacklogUploadTask.class.getName();

    private Context context;
    /**
     * The default is true only for instances made directly. Builder's own flag starts false, so a
     * built task never saves a backlog item unless setBacklogOnFailure(true) was called.
     */
    private boolean backlogOnFailure = true;

    @Override
    public Object call() {
        final String[] emptyList = ChatUtils.emptyStrings;
        return uploadPending();
    }

    private Integer uploadPending() {
        Integer result = -1;
        try {
            if (KonotorSettings.isUserCreated(context)) {
                final String uid = KonotorSettings.getUserId(context);
                final String appId = KonotorSettings.getAppId(context);
                KonotorApiClient.isUserActive(appId, uid);
                // result becomes 1 only after isUserActive returns. Any exception before this
                // leaves it at -1.
                result = 1;
            } else {
                result = 0;
            }
        } catch (final Exception e) {

            // The backlog save has its own try, so a failure while saving is only logged and the
            // method still returns -1.
            try {
                // Add the current request to the backlog
                if (backlogOnFailure) {
                    // The backlog id is the current time in milliseconds as a decimal string, and
                    // the item carries no request body, only its type.
                    final BacklogItem backlogItem = new BacklogItem.BacklogItemBuilder()
                            .withBacklogId(String.valueOf(System.currentTimeMillis())).withType(3).build();
                    final BacklogQueue bq = new BacklogQueue(context);
                    bq.saveBacklog(backlogItem);
                }
            } catch (final Exception ex) {
                ChatUtils.logError(ex);
            }
        }

        return result;
    }

    private Context getContext() {
        return context;
    }


    private void setContext(final Context context) {
        this.context = context;
    }

    private Integer retryUpload() {
        final String[] emptyList = ChatUtils.emptyStrings;
        return uploadPending();
    }

    public static final class Builder {

        private Context context;
        private boolean backlogOnFailure;

        /**
         * Copies both fields straight into a new task. A context left unset stays null and reaches
         * the KonotorSettings calls as null.
         */
        public final BacklogUploadTask build() {
            final BacklogUploadTask createUserTask = new BacklogUploadTask();
            createUserTask.context = context;
            createUserTask.backlogOnFailure = backlogOnFailure;
            return createUserTask;
        }

        public final Builder setContext(final Context context) {
            this.context = context;
            return this;
        }

        public final Builder setBacklogOnFailure(final boolean backlogonFailure) {
            this.backlogOnFailure = backlogonFailure;
            return this;
        }
    }
}
