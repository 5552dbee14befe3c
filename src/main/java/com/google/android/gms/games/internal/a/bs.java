/*
 * Request created by br's string overload. The key is final and set in the constructor, then
 * forwarded to the client's two-argument a method when the request runs.
 */
package com.google.android.gms.games.internal.a;

final class bs extends br.c_2 {
    final br b;
    final String a;

    bs(br owner, String key) {
        b = owner;
        a = key;
    }

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a);
    }
}
