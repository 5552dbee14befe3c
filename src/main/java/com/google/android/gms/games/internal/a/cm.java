package com.google.android.gms.games.internal.a;

/**
 * Created by br's boolean overload, it passes the final flag to the client's two-argument a
 * method. The owner reference is kept, though unused here.
 */
final class cm extends br.c_2 {
    final br b;
    final boolean a;

    cm(br owner, boolean flag) {
        b = owner;
        a = flag;
    }

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a);
    }
}
