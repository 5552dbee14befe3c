/*
 * Call object from aq.a(apiClient, s, flag). The constructor fixes the String and boolean, and
 * a(client) forwards both to the client's three-argument a, with this object first.
 */
package com.google.android.gms.games.internal.a;

final class au extends aq.a_2
{
    final aq c;
    final String a;
    final boolean b;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b);
    }


    au(aq owner, String s, boolean flag)
    {
        super();
        c = owner;
        a = s;
        b = flag;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b);
    }
}
