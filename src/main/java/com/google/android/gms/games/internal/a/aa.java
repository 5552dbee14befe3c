/*
 * Call object holding one String; a(client) casts the client to games.internal.c_2 and calls
 * j(this, a), so an unassigned a arrives as null.
 */
package com.google.android.gms.games.internal.a;

final class aa extends r.b_2
{
    String a;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.j(this, a);
    }


    protected aa()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).j(this, a);
    }
}
