/*
 * Makes the same client b call as ad, but with true followed by a fixed false instead of false and
 * a settable flag.
 */
package com.google.android.gms.games.internal.a;

final class ae extends r.a_2
{

    String a;
    int b;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, a, b, true, false);
    }


    protected ae()
    {
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, a, b, true, false);
    }
}
