/*
 * Call object whose a(client) calls the client's b with its String a, int b, false and boolean c;
 * unset fields arrive as null, 0 or false.
 */
package com.google.android.gms.games.internal.a;

final class ad extends r.a_2
{

    String a;
    int b;
    boolean c;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, a, b, false, c);
    }


    protected ad()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, a, b, false, c);
    }
}
