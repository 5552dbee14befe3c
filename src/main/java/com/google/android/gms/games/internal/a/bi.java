/*
 * Sends its string a to the client's c method with true; bk is the same request with false. Field
 * a is read only when the request executes, so it must be set before submission. On failure the
 * result is a bj that holds this request and the status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class bi extends com.google.android.gms.games.c_2.a_2 {
    String a;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.c(this, a, true);
    }

    private com.google.android.gms.games.i.b_2 b(Status status) {
        return new bj(this, status);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status status) {
        return new bj(this, status);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).c(this, a, true);
    }
}
