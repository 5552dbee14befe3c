/*
 * Call object from aq.a(apiClient, filter, i, j) that keeps the games.b.f filter and both ints. It
 * gives them, in that order after itself, to the client's four-argument a; no null check is made,
 * so a null filter reaches the client as is.
 */
package com.google.android.gms.games.internal.a;

final class ay extends aq.c_2
{
    final com.google.android.gms.games.b.f a;
    final int b;
    final int c;
    final aq d;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, c);
    }


    ay(aq owner, com.google.android.gms.games.b.f filter, int i, int j)
    {
        super();
        d = owner;
        a = filter;
        b = i;
        c = j;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, c);
    }
}
