/*
 * Parses the item's metric JSON into a MarketingMessageStatus and posts its seen, delivered and
 * clicked flags for that marketing id.
 */
package com.tordemex.konotor.service;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.model.MarketingMessageStatus;
import com.tordemex.konotor.setup.JsonMapper;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Backlog type 5: a marketing-message status (meta "kon_marketing_metrics", its JSON) that
 * MarketingStatusTask could not send.
 */
public class TypeFiveService extends BacklogService {

    @Override
    public boolean upload() {
        // Returns false without a user, which keeps the item queued until a user exists.
        if (!KonotorSettings.isUserCreated(context))
            return false;
        // A missing meta map or key makes this throw; the drain loop catches it and the item stays
        // queued.
        MarketingMessageStatus s = new JsonMapper().fromJson(
                item.getMeta().get("kon_marketing_metrics"), MarketingMessageStatus.class);
        KonotorApiClient.updateMarketingStatus(KonotorSettings.getAppId(context),
                s.getMarketingId(), KonotorSettings.getUserId(context), s.getSeen(),
                s.getDelivered(), s.getClicked());
        // The item is dropped whatever the server call answers.
        return true;
    }

    public static final class Builder extends BacklogService.Builder<TypeFiveService, Builder> {
        public Builder() {
            super(new TypeFiveService());
        }
    }
}
