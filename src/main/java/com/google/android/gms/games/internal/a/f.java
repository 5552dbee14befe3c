/*
 * A request under a_2.b_2. requestId goes to the superclass constructor, and running the request
 * passes itself and the key to the c method of the client cast to c_2.
 */
package com.google.android.gms.games.internal.a;

final class f extends com.google.android.gms.games.internal.a.a_2.b_2 {
    final com.google.android.gms.games.internal.a.a_2 b;
    final String a;

    f(com.google.android.gms.games.internal.a.a_2 owner, String requestId, String key) {
        super(requestId);
        this.b = owner;
        this.a = key;
    }

    @Override
    public final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).c(this, a);
    }
}
