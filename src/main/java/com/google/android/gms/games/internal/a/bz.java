package com.google.android.gms.games.internal.a;

/**
 * Calls the client's five-argument d with string a, count b, a fixed false and flag c; ca is the
 * variant with fixed true and false. All three fields must be set before the request runs.
 */
final class bz extends br.c_2 {
    String a;
    int b;
    boolean c;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.d(this, a, b, false, c);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).d(this, a, b, false, c);
    }
}
