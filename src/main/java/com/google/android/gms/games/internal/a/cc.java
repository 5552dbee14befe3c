package com.google.android.gms.games.internal.a;

/**
 * Calls the client's e with count a, a fixed false and flag b; ce is the fixed true and false
 * variant. Through its br.a_2 base, failures yield cn results.
 */
final class cc extends br.a_2 {
    int a;
    boolean b;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.e(this, a, false, b);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).e(this, a, false, b);
    }

    protected cc() {}
}
