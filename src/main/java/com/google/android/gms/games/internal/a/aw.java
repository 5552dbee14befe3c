/*
 * Call object behind both aq.a overloads that take three ints: the five-argument overload stores
 * false, and the six-argument one stores the caller's flag. a(client) passes the String, the ints
 * and the flag, in constructor order, to the client's a.
 */
package com.google.android.gms.games.internal.a;

final class aw extends aq.c_2
{
    final aq f;
    final String a;
    final int b;
    final int c;
    final int d;
    final boolean e;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, c, d, e);
    }

    aw(aq owner, String s, int i, int j, int k, boolean flag)
    {
        super();
        f = owner;
        a = s;
        b = i;
        c = j;
        d = k;
        e = flag;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, c, d, e);
    }
}
