/*
 * Call object on r.a_2 whose a(client) calls the client's b with a null String, the int a, false,
 * then the boolean b; unset fields arrive as 0 or false.
 */
package com.google.android.gms.games.internal.a;

final class ab extends r.a_2
{

    int a;
    boolean b;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, null, a, false, b);
    }

    protected ab()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, null, a, false, b);
    }
}
