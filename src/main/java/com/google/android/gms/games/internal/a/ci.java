package com.google.android.gms.games.internal.a;

/**
 * Same shape as cg, but it adds the "playedWith" string as the first argument after the request.
 * It then passes count, false and the caller's flag, all fixed when br constructs it.
 */
final class ci extends br.c_2 {
    final br c;
    final int a;
    final boolean b;

    ci(br owner, int count, boolean flag) {
        c = owner;
        a = count;
        b = flag;
    }

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, "playedWith", a, false, b);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, "playedWith", a, false, b);
    }
}
