package com.google.android.gms.games.internal.a;

/**
 * Calls the client's d with count a and fixed true and false flags, the counterpart of bx. Field a
 * must be set before the request executes.
 */
final class by extends br.c_2 {
    int a;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.d(this, a, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).d(this, a, true, false);
    }
}
