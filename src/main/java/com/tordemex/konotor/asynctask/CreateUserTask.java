/*
 * Creates the local user on the server once and returns 0, 1 or -1. It returns 0 when settings
 * already hold a created marker or a type-1 backlog item is pending. Otherwise it builds a User
 * from the stored name, email, identifier, cached meta and device meta, under a fresh random
 * alias. If the API call succeeds, the server's alias becomes the stored user id and the user is
 * marked created. If it fails, the user JSON is queued as a type-1 backlog item and the local
 * alias is stored as the id, so both paths return 1.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.model.User;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.JsonMapper;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class CreateUserTask implements Callable {
    private static String TAG = CreateUserTask.class.getName();
    private Context context;

    @Override
    public Object call() {
        return createUser();
    }

    private Integer createUser() {
        Integer result = -1;
        final String id = KonotorSettings.getUserId(context);
        final String userCreated = KonotorSettings.getUserCreated(context);
        // Any non-null value counts as created, not only the "yes" written below.
        if (userCreated != null) {
            result = 0;
        } else {
            try {
                final BacklogQueue bq = new BacklogQueue(context);
                // A pending type-1 item means an earlier attempt is still queued, so no second
                // request is built.
                if (bq.hasBacklogOfType(1)) {
                    // Skipping create user since backlog exists
                    result = 0;
                } else {
                    final String name = KonotorSettings.getUserName(context);

                    // A new UUID is drawn on every call, so each attempt that reaches this point
                    // sends a different alias.
                    final String alias = UUID.randomUUID().toString();
                    final String email = KonotorSettings.getUserEmail(context);
                    final CreateUserRequest createUserRequest = new CreateUserRequest();
                    Map<String, String> meta = null;
                    final String applicationId = KonotorSettings.getAppId(context);
                    final String identifiedAs = KonotorSettings.getUserIdentifier(context);
                    meta = KonotorSettings.metaCache;
                    final User user = new User.Builder().email(email).name(name).alias(alias).identifier(identifiedAs)
                            .meta(meta).build();
                    KonotorSettings.addDeviceMeta(context, user);
                    createUserRequest.setUser(user);
                    // Set before the request because both the success path and the inner catch end
                    // with 1. Only the outer catch yields -1.
                    result = 1;
                    try {
                        final String aliasResult =
                                KonotorApiClient.createUser(createUserRequest, applicationId).getAlias();
                        // Response from API is the alias, now will set it to the
                        // current userId cache/file
                        KonotorSettings.setUserId(context, aliasResult);
                        KonotorSettings.setUserCreated(context, "yes");
                        KonotorSettings.syncUserIfCreated(context);
                    } catch (final Exception e) {
                        final Map<String, String> requestBodies = new HashMap<String, String>();
                        // The backlog item keeps the serialized user under the key
                        // "kon_user_create", with priority 1024 and type 1.
                        requestBodies.put("kon_user_create", new JsonMapper().toJson(user));
                        final BacklogItem item =
                                new BacklogItem.BacklogItemBuilder().withBacklogId(user.getAlias()).withMeta(requestBodies).withPriority(1024)
                                        .withType(1).build();
                        // Checked again before saving, so a type-1 item queued since the check
                        // above is not joined by a second one.
                        if (!bq.hasBacklogOfType(1)) {
                            bq.saveBacklog(item);
                        }

                        // The locally generated alias becomes the user id even though the created
                        // marker stays unset. A later call therefore still takes the create path.
                        KonotorSettings.setUserId(context, alias);

                        ChatUtils.logError(e);
                        result = 1;
                    }
                }
            } catch (final Exception e) {
                // Reached when BacklogQueue, a settings read, building the user or saving the
                // backlog item throws.
                ChatUtils.logError(e);
                result = -1;
            }
        }
        return result;
    }

    public static final class Builder {
        private Context context;

        public final CreateUserTask build() {
            final CreateUserTask createUserTask = new CreateUserTask();
            createUserTask.context = context;
            return createUserTask;
        }

        public final Builder setContext(final Context context) {
            this.context = context;
            return this;
        }
    }

}
