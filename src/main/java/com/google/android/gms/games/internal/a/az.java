package com.google.android.gms.games.internal.a;

/**
 * Extends aq.d, so its failure result is bf. b is the caller's long, stored as given.
 */
final class az extends aq.d
{

    final aq d;
    final String a;
    final long b;
    final String c;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.a(this, a, b, c);
    }


    az(aq owner, String s, long l, String extra)
    {
        super();
        d = owner;
        a = s;
        b = l;
        c = extra;
    }

    /**
     * c, the caller's extra string, is the client's fourth argument; it is null when the caller gave
     * none.
     */
    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).a(this, a, b, c);
    }
}
