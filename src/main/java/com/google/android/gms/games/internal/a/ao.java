/*
 * Call object on al.a_2 that calls the client's l with its String a, which is null unless assigned
 * before a(client) runs.
 */
package com.google.android.gms.games.internal.a;

final class ao extends com.google.android.gms.games.internal.a.al.a_2
{

    String a;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.l(this, a);
    }


    ao()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).l(this, a);
    }
}
