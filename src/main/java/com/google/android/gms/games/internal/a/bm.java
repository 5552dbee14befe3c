/*
 * Passes its string a to the client's n method when the request runs, so a must be assigned
 * beforehand. On failure the result is a bn that carries this request and the status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class bm extends com.google.android.gms.games.c_2.a_2 {
    String a;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.n(this, a);
    }

    private com.google.android.gms.games.i.c_2 b(Status status) {
        return new bn(this, status);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status status) {
        return new bn(this, status);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).n(this, a);
    }
}
