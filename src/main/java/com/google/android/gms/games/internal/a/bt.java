package com.google.android.gms.games.internal.a;

/**
 * Calls the client's b with count a, a fixed false and flag b; bu is the variant that sends true
 * and false instead. Both fields must be set before the request runs.
 */
final class bt extends br.c_2 {
    int a;
    boolean b;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.b(this, a, false, b);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).b(this, a, false, b);
    }
}
