/*
 * A request under r.d that r.b builds and hands to client.a. Running it passes only itself to the
 * client's one-argument a method.
 */
package com.google.android.gms.games.internal.a;

final class s extends r.d {
    final r a;

    s(r owner) {
        super();
        this.a = owner;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this);
    }
}
