/*
 * Like ab, but the client's b receives true and a fixed false where ab passes false and its own
 * boolean field.
 */
package com.google.android.gms.games.internal.a;

final class ac extends r.a_2
{
    int a;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, null, a, true, false);
    }


    protected ac()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, null, a, true, false);
    }
}
