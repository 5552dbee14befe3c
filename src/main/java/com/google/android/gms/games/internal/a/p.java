/*
 * A request under n.a_2 with no arguments. Running it passes only itself to the d method of the
 * client cast to c_2.
 */
package com.google.android.gms.games.internal.a;

final class p extends n.a_2 {
    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).d(this);
    }

    protected p() {
    }
}
