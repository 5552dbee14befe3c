package com.google.android.gms.games.internal.a;

/**
 * Calls the client's d with string a, count b and fixed true and false flags, mirroring bz. Fields
 * a and b are read at execution time.
 */
final class ca extends br.c_2 {
    String a;
    int b;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.d(this, a, b, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).d(this, a, b, true, false);
    }
}
