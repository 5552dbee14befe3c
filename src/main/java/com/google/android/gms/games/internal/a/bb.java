/*
 * Call object on aq.a_2 that passes its two Strings and boolean, in field order, to the client's
 * a; unassigned fields arrive as null or false.
 */
package com.google.android.gms.games.internal.a;

final class bb extends com.google.android.gms.games.internal.a.aq.a_2
{
    String a;
    String b;
    boolean c;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, c);
    }

    bb()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, c);
    }
}
