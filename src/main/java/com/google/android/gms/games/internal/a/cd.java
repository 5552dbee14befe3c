package com.google.android.gms.games.internal.a;

/**
 * Forwards the string array a to the client's two-argument a method. Failures become cp results,
 * and a must be set before execution.
 */
final class cd extends br.c_2 {
    String[] a;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a);
    }
}
