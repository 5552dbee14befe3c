/*
 * Once a user exists, passes the item's backlog id to KonotorApiClient.hasNotificationBeenRead
 * together with the app and user ids; the item stays queued until that call returns true.
 */
package com.tordemex.konotor.service;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Backlog type 4: the push registration id (the item's id) that GcmRegistrationTask could not
 * hand to the server.
 */
public class TypeFourService extends BacklogService {

    @Override
    public boolean upload() {
        if (!KonotorSettings.isUserCreated(context))
            return false;
        return KonotorApiClient.hasNotificationBeenRead(KonotorSettings.getAppId(context),
                KonotorSettings.getUserId(context), item.getBacklogId());
    }

    public static final class Builder extends BacklogService.Builder<TypeFourService, Builder> {
        public Builder() {
            super(new TypeFourService());
        }
    }
}
