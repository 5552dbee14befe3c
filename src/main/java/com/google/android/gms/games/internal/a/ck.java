package com.google.android.gms.games.internal.a;

/**
 * Calls the client's a with "playedWith", string a, count b, false and flag c. Its fields are
 * mutable, so all three must be set before execution.
 */
final class ck extends br.c_2 {
    String a;
    int b;
    boolean c;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, "playedWith", a, b, false, c);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, "playedWith", a, b, false, c);
    }
}
