/*
 * Sends the same seven-argument a call as t, but with the middle flags fixed at true, true and
 * false before flag c.
 */
package com.google.android.gms.games.internal.a;

final class v extends r.a_2 {
    String a;
    int b;
    boolean c;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        boolean flag = this.c;
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, this.a, this.b, true, true, false, flag);
    }

    protected v() {
    }
}
