/*
 * A request under a_2.b_2 that holds a key and an int count, with requestId passed to the
 * superclass. Running it passes itself, the key and the count to the client's three-argument b
 * method.
 */
package com.google.android.gms.games.internal.a;

final class k extends com.google.android.gms.games.internal.a.a_2.b_2 {
    final com.google.android.gms.games.internal.a.a_2 c;
    final String a;
    final int b;

    k(com.google.android.gms.games.internal.a.a_2 owner, String requestId, String key, int count) {
        super(requestId);
        this.c = owner;
        this.a = key;
        this.b = count;
    }

    @Override
    public final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).b(this, a, b);
    }
}
