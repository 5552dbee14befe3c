/*
 * A Callable run by the caller on a background executor. It checks that a user exists in
 * KonotorSettings, then passes the request and the stored app id to
 * KonotorApiClient.buildUserRequest. A builder fills in the context and request, and both must be
 * set before call runs.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.concurrent.Callable;

/**
 * Sends an update of the created user (its meta) to the server. Returns 1 when the server took
 * it, 0 when no user is created yet and -1 when the call failed.
 */
public class CreateUserRequestTask implements Callable<Integer> {

    private Context context;
    private CreateUserRequest request;

    @Override
    public Integer call() {
        try {
            // Nothing is sent before the user exists, so an early meta update is dropped rather
            // than queued.
            if (!KonotorSettings.isUserCreated(context))
                return 0;
            // Any return from buildUserRequest without an exception counts as success; only a
            // thrown exception gives -1.
            KonotorApiClient.buildUserRequest(request, KonotorSettings.getAppId(context));
            return 1;
        } catch (Exception e) {
            ChatUtils.logError(e);
            return -1;
        }
    }

    /**
     * build copies the builder's current fields into a new task, so one builder can make several
     * tasks that share the same context and request.
     */
    public static final class CreateUserTaskBuilder {
        private Context context;
        private CreateUserRequest request;

        public CreateUserTaskBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CreateUserTaskBuilder setRequest(CreateUserRequest request) {
            this.request = request;
            return this;
        }

        public CreateUserRequestTask build() {
            CreateUserRequestTask task = new CreateUserRequestTask();
            task.context = context;
            task.request = request;
            return task;
        }
    }
}
