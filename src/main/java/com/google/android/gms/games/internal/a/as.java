/*
 * Call object on aq.c_2 that passes two Strings, three ints and a boolean, in field order, to the
 * client's seven-argument a; fields are null, 0 or false until assigned.
 */
package com.google.android.gms.games.internal.a;

final class as extends com.google.android.gms.games.internal.a.aq.c_2
{
    String a;
    String b;
    int c;
    int d;
    int e;
    boolean f;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, c, d, e, f);
    }

    as()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, c, d, e, f);
    }
}
