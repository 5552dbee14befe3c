/*
 * Call object on al.a_2 whose a(client) calls the client's c with its String a and int b; both
 * stay null and 0 unless assigned.
 */
package com.google.android.gms.games.internal.a;

final class an extends com.google.android.gms.games.internal.a.al.a_2
{

    String a;
    int b;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.c(this, a, b);
    }


    an()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).c(this, a, b);
    }
}
