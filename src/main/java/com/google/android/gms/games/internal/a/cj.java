package com.google.android.gms.games.internal.a;

/**
 * The "playedWith" counterpart of ch, created by br's b overload. It sends the fixed count with
 * true and false flags, all set in the constructor.
 */
final class cj extends br.c_2 {
    final br b;
    final int a;

    cj(br owner, int count) {
        b = owner;
        a = count;
    }

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, "playedWith", a, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, "playedWith", a, true, false);
    }
}
