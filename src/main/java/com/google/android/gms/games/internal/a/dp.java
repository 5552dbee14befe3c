/*
 * A request under de.c_2 that holds two string keys in constructor order. Running it passes
 * itself, then firstKey and secondKey, to the client's three-argument a method.
 */
package com.google.android.gms.games.internal.a;

final class dp extends de.c_2 {
    final de c;
    final String a;
    final String b;

    dp(de owner, String firstKey, String secondKey) {
        super();
        this.c = owner;
        this.a = firstKey;
        this.b = secondKey;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, a, b);
    }
}
