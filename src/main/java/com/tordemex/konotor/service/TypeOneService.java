/*
 * Recreates the stored user on the server once, then records the server alias as the user id and
 * marks the user created.
 */
package com.tordemex.konotor.service;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.model.User;
import com.tordemex.konotor.setup.JsonMapper;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * Backlog type 1: creates the user that CreateUserTask could not (meta "kon_user_create" holds
 * the user's JSON) and takes the server's alias as the user id.
 */
public class TypeOneService extends BacklogService {

    @Override
    public boolean upload() {
        // A user already exists, so the item is dropped without creating a second one.
        if (KonotorSettings.isUserCreated(context))
            return true;
        User user = new JsonMapper().fromJson(item.getMeta().get("kon_user_create"), User.class);
        CreateUserRequest request = new CreateUserRequest();
        request.setUser(user);
        String alias = KonotorApiClient.createUser(request, KonotorSettings.getAppId(context))
                .getAlias();
        // The id is stored before the created flag is set, so code that sees the flag always finds
        // an id; the sync runs last because it needs both.
        KonotorSettings.setUserId(context, alias);
        KonotorSettings.setUserCreated(context, "yes");
        KonotorSettings.syncUserIfCreated(context);
        return true;
    }

    public static final class Builder extends BacklogService.Builder<TypeOneService, Builder> {
        public Builder() {
            super(new TypeOneService());
        }
    }
}
