/*
 * Call object that calls the client's a with String a, int b, two fixed false values, then
 * booleans c and d; unset fields reach the client as null, 0 or false.
 */
package com.google.android.gms.games.internal.a;

final class ag extends r.a_2
{
    String a;
    int b;
    boolean c;
    boolean d;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, false, false, c, d);
    }

    protected ag()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, false, false, c, d);
    }
}
