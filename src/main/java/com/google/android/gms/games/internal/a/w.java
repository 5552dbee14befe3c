/*
 * Sends string a and int b to the client's five-argument c method, with false fixed before flag c.
 */
package com.google.android.gms.games.internal.a;

final class w extends r.a_2 {
    String a;
    int b;
    boolean c;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).c(this, this.a, this.b, false, this.c);
    }

    protected w() {
    }
}
