/*
 * Call object built by aq.a(apiClient, flag) that keeps the owning aq and the caller's boolean;
 * a(client) passes that boolean to the client's b with this object.
 */
package com.google.android.gms.games.internal.a;

final class ar extends aq.a_2
{
    final aq b;
    final boolean a;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, a);
    }


    ar(aq owner, boolean flag)
    {
        super();
        b = owner;
        a = flag;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, a);
    }
}
