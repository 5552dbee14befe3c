/*
 * Sends the same seven-argument a call as t and v, but with true and false fixed in the middle
 * places and its own flags c and d last.
 */
package com.google.android.gms.games.internal.a;

final class u extends r.a_2 {
    String a;
    int b;
    boolean c;
    boolean d;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, this.a, this.b, true, false, this.c, this.d);
    }

    protected u() {
    }
}
