/*
 * Call object built by al with a fixed int; a(client) passes that int unchanged to the client's a
 * together with this object.
 */
package com.google.android.gms.games.internal.a;

final class am extends com.google.android.gms.games.internal.a.al.a_2
{

    final int a;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a);
    }


    am(al owner, int value)
    {
        super();
        this.b = owner;
        a = value;
    }

    /**
     * b keeps the al that created this object.
     */
    final al b;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a);
    }
}
