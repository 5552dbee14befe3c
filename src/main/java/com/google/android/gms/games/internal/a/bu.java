package com.google.android.gms.games.internal.a;

/**
 * Calls the client's b with count a and fixed true and false flags, the counterpart of bt. Field a
 * must be assigned before execution.
 */
final class bu extends br.c_2 {
    int a;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.b(this, a, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).b(this, a, true, false);
    }
}
