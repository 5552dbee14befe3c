package com.google.android.gms.games.internal.a;

/**
 * Built by br's three-argument overload, with count and flag fixed at construction. When it runs
 * it calls the client's a with count, false and flag. The owner is stored but never read here.
 */
final class cg extends br.c_2 {
    final br c;
    final int a;
    final boolean b;

    cg(br owner, int count, boolean flag) {
        c = owner;
        a = count;
        b = flag;
    }

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a, false, b);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a, false, b);
    }
}
