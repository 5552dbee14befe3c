package com.google.android.gms.games.internal.a;

/**
 * Passes string a, count b and flag c to the client's four-argument a method. Every field must be
 * assigned before the request is submitted.
 */
final class cb extends br.c_2 {
    String a;
    int b;
    boolean c;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a, b, c);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a, b, c);
    }
}
