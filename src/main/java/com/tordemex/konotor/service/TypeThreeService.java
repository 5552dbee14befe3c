/*
 * Once a user exists, calls isUserActive with the app and user ids; the item leaves the backlog
 * only when that call returns true.
 */
package com.tordemex.konotor.service;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Backlog type 3: the user-activity ping that BacklogUploadTask could not send.
 */
public class TypeThreeService extends BacklogService {

    @Override
    public boolean upload() {
        if (!KonotorSettings.isUserCreated(context))
            return false;
        return KonotorApiClient.isUserActive(KonotorSettings.getAppId(context),
                KonotorSettings.getUserId(context));
    }

    public static final class Builder extends BacklogService.Builder<TypeThreeService, Builder> {
        public Builder() {
            super(new TypeThreeService());
        }
    }
}
