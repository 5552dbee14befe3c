/*
 * Call object on aq.a_2 that calls the client's b with its String a and boolean b; unassigned,
 * they reach the client as null and false.
 */
package com.google.android.gms.games.internal.a;

final class ba extends com.google.android.gms.games.internal.a.aq.a_2
{
    String a;
    boolean b;
    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, a, b);
    }

    ba()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, a, b);
    }
}
