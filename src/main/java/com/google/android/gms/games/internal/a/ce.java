package com.google.android.gms.games.internal.a;

/**
 * Calls the client's e with count a and fixed true and false flags, pairing with cc. Through its
 * br.a_2 base, a failure becomes a cn.
 */
final class ce extends br.a_2 {
    int a;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.e(this, a, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).e(this, a, true, false);
    }

    protected ce() {}
}
