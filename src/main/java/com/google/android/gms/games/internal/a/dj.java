/*
 * When run, this request casts the client to c_2 and passes itself with string a, int b and array
 * c to the four-argument a method.
 */
package com.google.android.gms.games.internal.a;

final class dj extends de.e {
    String a;
    int b;
    int[] c;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, a, b, c);
    }
}
