/*
 * Defines two abstract request bases for the game interface. Each one turns a Status into the
 * result object its callers get back.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

public final class n implements com.google.android.gms.games.internal.game.a_2 {
    abstract static class a_2 extends com.google.android.gms.games.c_2.a_2 {
        private static com.google.android.gms.games.internal.game.a_2.a_3 b(Status status) {
            return new o(status);
        }

        /**
         * Wraps the Status in an o, whose getStatus returns that same Status.
         */
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new o(status);
        }
    }

    abstract static class b_2 extends com.google.android.gms.games.c_2.a_2 {
        private static Status b(Status status) {
            return status;
        }

        /**
         * The Status itself is the result, which compiles only because Status is a
         * com.google.android.gms.common.api.j.
         */
        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return status;
        }
    }

    private static com.google.android.gms.games.internal.game.a_2.a_3 b(Status status) {
        return new o(status);
    }
}
