/*
 * Once a user exists, calls registerClient with the app and user ids; the item leaves the backlog
 * only when that call returns true.
 */
package com.tordemex.konotor.service;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Backlog type 6: the client registration that FetchConfigTask could not send.
 */
public class TypeSixService extends BacklogService {

    @Override
    public boolean upload() {
        if (!KonotorSettings.isUserCreated(context))
            return false;
        return KonotorApiClient.registerClient(KonotorSettings.getAppId(context),
                KonotorSettings.getUserId(context));
    }

    public static final class Builder extends BacklogService.Builder<TypeSixService, Builder> {
        public Builder() {
            super(new TypeSixService());
        }
    }
}
