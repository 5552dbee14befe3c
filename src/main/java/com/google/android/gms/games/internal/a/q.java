/*
 * A request under n.b_2. Its string a is null until assigned, and running the request passes it
 * with the request to the client's m method.
 */
package com.google.android.gms.games.internal.a;

final class q extends n.b_2 {
    String a;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).m(this, a);
    }

    protected q() {
    }
}
