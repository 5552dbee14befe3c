package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Game;

public final class r implements com.google.android.gms.games.g {
    abstract static class a_2 extends com.google.android.gms.games.c_2.a_2 {
        private com.google.android.gms.games.g.a_2 b(Status status) {
            return new ah(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new ah(this, status);
        }
    }

    abstract static class b_2 extends com.google.android.gms.games.c_2.a_2 {
        private com.google.android.gms.games.g.b_2 b(Status status) {
            return new ai(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new ai(this, status);
        }
    }

    abstract static class d extends com.google.android.gms.games.c_2.a_2 {
        private com.google.android.gms.games.g.d b(Status status) {
            return new ak(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new ak(this, status);
        }
    }

    abstract static class c_2 extends com.google.android.gms.games.c_2.a_2 {
        private com.google.android.gms.games.g.c_2 b(Status status) {
            return new aj(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status) {
            return new aj(this, status);
        }
    }

    @Override
    public final Game a(com.google.android.gms.common.api.g client) {
        return com.google.android.gms.games.c_2.a(client).k();
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.g.d> b(com.google.android.gms.common.api.g client) {
        return client.a(new s(this));
    }
}
