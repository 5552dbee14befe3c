/*
 * A request under de.b_2 that is tied to its owning de and one string key fixed at construction.
 * Running it passes itself and that key to the d method of the client cast to c_2.
 */
package com.google.android.gms.games.internal.a;

final class dk extends de.b_2 {
    final de b;
    final String a;

    dk(de owner, String key) {
        super();
        this.b = owner;
        this.a = key;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).d(this, a);
    }
}
