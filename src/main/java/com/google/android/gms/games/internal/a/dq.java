/*
 * A request under de.a_2 that keeps one key of its own. Running it passes itself and that key to
 * the client's g method.
 */
package com.google.android.gms.games.internal.a;

final class dq extends de.a_2 {
    final de b;
    final String a;

    dq(de owner, String matchId, String key) {
        // The first string is handed to the de.a_2 constructor and is not stored in this class.
        super(matchId);
        this.b = owner;
        this.a = key;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).g(this, a);
    }
}
