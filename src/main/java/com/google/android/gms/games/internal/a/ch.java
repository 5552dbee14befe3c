package com.google.android.gms.games.internal.a;

/**
 * Built by br's two-argument count overload, with the count fixed at construction. It calls the
 * client's a with that count and fixed true and false flags.
 */
final class ch extends br.c_2 {
    final br b;
    final int a;

    ch(br owner, int count) {
        b = owner;
        a = count;
    }

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a, true, false);
    }
}
