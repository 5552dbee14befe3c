package com.google.android.gms.games.internal.a;

/**
 * Calls the client's one-argument c with no stored arguments. Because it extends br.b_2, a failure
 * becomes a co result.
 */
final class cf extends br.b_2 {
    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.c(this);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).c(this);
    }

    protected cf() {}
}
