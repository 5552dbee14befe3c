package com.google.android.gms.games.internal.a;

/**
 * Calls the client's d with count a, a fixed false and flag b; by is the true and false variant.
 * Both fields are read when the request runs.
 */
final class bx extends br.c_2 {
    int a;
    boolean b;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.d(this, a, false, b);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).d(this, a, false, b);
    }
}
