/*
 * Request that forwards strings a and b and flag c to the client's four-argument b method; its
 * failure result comes from the a_2.a_3 base. Unlike the others here, its execute method is
 * public.
 */
package com.google.android.gms.games.internal.a;

final class c_2 extends com.google.android.gms.games.internal.a.a_2.a_3 {
    String a;
    String b;
    boolean c;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.b(this, a, b, c);
    }

    @Override
    public final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).b(this, a, b, c);
    }
}
