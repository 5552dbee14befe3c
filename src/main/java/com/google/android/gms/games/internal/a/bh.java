/*
 * Implements games.i: both a methods take the object c_2.a returns for the API client and call its
 * c method, the short form with 7. Two abstract request bases follow, and they differ only in how
 * a failed Status becomes a result. In b_2 the Status itself is the result; in a_2 it is wrapped
 * in a bq owned by the request. Subclasses such as bo and bp supply the client call.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

public final class bh implements com.google.android.gms.games.i {
    @Override
    public final void a(com.google.android.gms.common.api.g apiClient) {
        // Same call as the two-argument overload with value fixed at 7.
        com.google.android.gms.games.c_2.a(apiClient).c(7);
    }

    @Override
    public final void a(com.google.android.gms.common.api.g apiClient, int value) {
        com.google.android.gms.games.c_2.a(apiClient).c(value);
    }

    /**
     * Base for requests whose result type is Status alone.
     */
    abstract static class b_2 extends com.google.android.gms.games.c_2.a_2 {
        b_2() {}

        private static Status b(Status status) {
            return status;
        }

        // The status itself serves as the failed result.
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return status;
        }
    }

    /**
     * Base for requests whose result is a games.i.a_2.
     */
    abstract static class a_2 extends com.google.android.gms.games.c_2.a_2 {
        a_2() {}

        private com.google.android.gms.games.i.a_2 b(Status status) {
            return new bq(this, status);
        }

        // Wraps a failed status in this call's result type.
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new bq(this, status);
        }
    }
}
