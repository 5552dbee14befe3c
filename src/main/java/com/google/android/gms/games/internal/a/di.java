/*
 * When run, this request casts the client to com.google.android.gms.games.internal.c_2 and passes
 * itself with strings a and b to its c method.
 */
package com.google.android.gms.games.internal.a;

final class di extends de.b_2 {
    String a;
    String b;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).c(this, a, b);
    }
}
