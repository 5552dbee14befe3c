/*
 * Call object from aq.a(apiClient, s, i, j). a(client) calls the client's a with this object, a
 * null second argument, then the stored String and two ints in constructor order.
 */
package com.google.android.gms.games.internal.a;

final class av extends aq.b_2
{
    final aq d;
    final String a;
    final int b;
    final int c;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, null, a, b, c);
    }

    av(aq owner, String s, int i, int j)
    {
        super();
        d = owner;
        a = s;
        b = i;
        c = j;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, null, a, b, c);
    }
}
