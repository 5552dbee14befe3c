/*
 * Sends string a and int b to the client's five-argument c method, with the last two flags fixed
 * at true and false.
 */
package com.google.android.gms.games.internal.a;

final class x extends r.a_2 {
    String a;
    int b;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).c(this, this.a, this.b, true, false);
    }

    protected x() {
    }
}
