package com.google.android.gms.games.internal.a;

/**
 * Calls the client's a with "playedWith", string a, count b and fixed true and false flags,
 * pairing with ck. Set both fields before the request runs.
 */
final class cl extends br.c_2 {
    String a;
    int b;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, "playedWith", a, b, true, false);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, "playedWith", a, b, true, false);
    }
}
