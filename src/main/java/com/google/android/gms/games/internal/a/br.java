/*
 * Implements games.m. Each method that returns a pending result builds a request object bound to
 * this instance and its arguments and passes it to apiClient.a, which gives back a pending m.c_2
 * result. The other methods read a value at once from the object c_2.a returns for the client,
 * with no request involved. Three abstract request bases close the file, and each turns a failed
 * Status into its own result type: co, cn or cp, with the request as owner. Subclasses in this
 * package supply the actual client call.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

public final class br implements com.google.android.gms.games.m {
    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient,
            int count) {
        // ch sends count with fixed true and false flags, whereas the three-argument overload
        // sends false and the caller's flag.
        return apiClient.a(new ch(this, count));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient,
            int count, boolean flag) {
        // cg stores count and flag and passes them to the client's a with false between them.
        return apiClient.a(new cg(this, count, flag));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient,
            String key) {
        // bs forwards the key unchanged to the client's two-argument a method.
        return apiClient.a(new bs(this, key));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient,
            boolean flag) {
        // cm passes only the flag to the client's a method.
        return apiClient.a(new cm(this, flag));
    }

    @Override
    public final String a(com.google.android.gms.common.api.g apiClient) {
        // Synchronous: the value comes from the resolved object at call time, not through a
        // pending result.
        return com.google.android.gms.games.c_2.a(apiClient).i();
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> b(com.google.android.gms.common.api.g apiClient,
            int count) {
        // cj is ch with the "playedWith" string added as the first client argument, using the same
        // fixed true and false flags.
        return apiClient.a(new cj(this, count));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> b(com.google.android.gms.common.api.g apiClient,
            int count, boolean flag) {
        // ci pairs with cg the way cj pairs with ch, prefixing "playedWith" and passing false plus
        // the caller's flag.
        return apiClient.a(new ci(this, count, flag));
    }

    @Override
    public final Player b(com.google.android.gms.common.api.g apiClient) {
        // Read directly from the resolved object, like the string getter above.
        return com.google.android.gms.games.c_2.a(apiClient).j();
    }

    @Override
    public final Intent c(com.google.android.gms.common.api.g apiClient) {
        // Returns the Intent produced by the resolved object without queuing a request.
        return com.google.android.gms.games.c_2.a(apiClient).s();
    }

    /**
     * Base whose failures become co results.
     */
    abstract static class b_2 extends com.google.android.gms.games.c_2.a_2 {
        b_2() {}

        private com.google.android.gms.games.m.b_2 b(Status status) {
            return new co(this, status);
        }

        // Wraps a failed status in this call's result type.
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new co(this, status);
        }
    }

    /**
     * Base whose failures become cn results; cc and ce extend it.
     */
    abstract static class a_2 extends com.google.android.gms.games.c_2.a_2 {
        a_2() {}

        private com.google.android.gms.games.m.a_2 b(Status status) {
            return new cn(this, status);
        }

        // Wraps a failed status in this call's result type.
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new cn(this, status);
        }
    }

    /**
     * Base for most requests in this package; a failure becomes a cp, whose buffer is empty rather
     * than null.
     */
    abstract static class c_2 extends com.google.android.gms.games.c_2.a_2 {
        private com.google.android.gms.games.m.c_2 b(Status status) {
            return new cp(this, status);
        }

        // Wraps a failed status in this call's result type.
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new cp(this, status);
        }
    }
}
