/*
 * Call object made by a_2.a(apiClient, flag). The constructor fixes the owning a_2 and the
 * caller's boolean, and a(client) calls the client's c with this object and that boolean; its
 * status object comes from a_3 as an l.
 */
package com.google.android.gms.games.internal.a;

final class b_2 extends com.google.android.gms.games.internal.a.a_2.a_3
{
    final com.google.android.gms.games.internal.a.a_2 b;
    final boolean a;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.c(this, a);
    }

    b_2(com.google.android.gms.games.internal.a.a_2 owner, boolean flag)
    {
        super();
        b = owner;
        a = flag;
    }

    @Override
    public final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).c(this, a);
    }
}
