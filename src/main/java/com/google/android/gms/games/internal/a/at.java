/*
 * Counterpart of as with identical fields that calls the client's b instead of a, so the two
 * differ only in which client method receives the values.
 */
package com.google.android.gms.games.internal.a;

final class at extends com.google.android.gms.games.internal.a.aq.c_2
{
    String a;
    String b;
    int c;
    int d;
    int e;
    boolean f;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, a, b, c, d, e, f);
    }

    at()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, a, b, c, d, e, f);
    }
}
