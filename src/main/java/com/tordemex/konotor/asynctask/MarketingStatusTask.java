/*
 * A Callable that sends one MarketingMessageStatus to KonotorApiClient.updateMarketingStatus,
 * using the app id and user id from KonotorSettings. Unlike the other tasks, a missing user is
 * treated as a failure. With backlogOnFailure set, it serializes the status into a type-5
 * BacklogQueue item for a later resend. The builder's flag defaults to false, so nothing is queued
 * unless the caller asks.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.model.MarketingMessageStatus;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.JsonMapper;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Reports the seen, delivered and clicked flags of a marketing message. Returns 1 when sent and
 * -1 when the call failed; with backlogOnFailure the status then waits in the backlog as type 5.
 */
public class MarketingStatusTask implements Callable<Integer> {

    private Context context;
    private MarketingMessageStatus status;
    private boolean backlogOnFailure;

    @Override
    public Integer call() {
        try {
            // Throwing here sends the not-created case through the same catch, so it is logged
            // and, if the flag is set, backlogged instead of returning 0.
            if (!KonotorSettings.isUserCreated(context))
                throw new IllegalStateException("user not created");
            // The three flags go as they are; status must be non-null, or this throws and ends up
            // in the catch.
            KonotorApiClient.updateMarketingStatus(KonotorSettings.getAppId(context),
                    status.getMarketingId(), KonotorSettings.getUserId(context), status.getSeen(),
                    status.getDelivered(), status.getClicked());
            return 1;
        } catch (Exception e) {
            ChatUtils.logError(e);
            if (backlogOnFailure) {
                try {
                    Map<String, String> meta = new HashMap<String, String>();
                    // The whole status is stored as JSON under the meta key
                    // "kon_marketing_metrics" so a resend can rebuild it.
                    meta.put("kon_marketing_metrics", new JsonMapper().toJson(status));
                    // The id ends in the current millis, so each failure adds its own row instead
                    // of replacing an older one. For marketing id 42 that gives "kon_mkt_42_"
                    // followed by the time. Priority 4096 puts these ahead of the type-6 item at
                    // 8192.
                    new BacklogQueue(context).saveBacklog(new BacklogItem.BacklogItemBuilder()
                            .withBacklogId("kon_mkt_" + status.getMarketingId() + "_"
                                    + System.currentTimeMillis())
                            .withMeta(meta).withPriority(4096).withType(5).build());
                } catch (Exception ex) {
                    // A failure to save the backlog is only logged; the result stays -1.
                    ChatUtils.logError(ex);
                }
            }
            return -1;
        }
    }

    /**
     * backlogOnFailure is false unless setBacklogOnFailure(true) is called.
     */
    public static final class MarketingStatusTaskBuilder {
        private Context context;
        private MarketingMessageStatus status;
        private boolean backlogOnFailure;

        public MarketingStatusTaskBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MarketingStatusTaskBuilder setStatus(MarketingMessageStatus status) {
            this.status = status;
            return this;
        }

        public MarketingStatusTaskBuilder setBacklogOnFailure(boolean backlogOnFailure) {
            this.backlogOnFailure = backlogOnFailure;
            return this;
        }

        public MarketingStatusTask build() {
            MarketingStatusTask task = new MarketingStatusTask();
            task.context = context;
            task.status = status;
            task.backlogOnFailure = backlogOnFailure;
            return task;
        }
    }
}
