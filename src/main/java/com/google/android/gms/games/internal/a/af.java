/*
 * Call object that passes its two ints and two booleans, in field order, to the client's
 * five-argument a; fields stay 0 and false until assigned.
 */
package com.google.android.gms.games.internal.a;

final class af extends r.a_2
{
    int a;
    int b;
    boolean c;
    boolean d;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, c, d);
    }

    protected af()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, c, d);
    }
}
