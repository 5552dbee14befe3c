package com.google.android.gms.games.internal.a;

/**
 * Mirror of aw that calls the client's b. With the same fields, they differ only in that method.
 */
final class ax extends aq.c_2
{
    final aq f;
    final String a;
    final int b;
    final int c;
    final int d;
    final boolean e;

    private void a(com.google.android.gms.games.internal.c_2 gamesclient) {
        gamesclient.b(this, a, b, c, d, e);
    }

    ax(aq owner, String s, int i, int j, int k, boolean flag)
    {
        super();
        f = owner;
        a = s;
        b = i;
        c = j;
        d = k;
        e = flag;
    }

    /**
     * The client must be a c_2, or the cast throws ClassCastException before anything is sent.
     */
    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client)
    {
        ((com.google.android.gms.games.internal.c_2)client).b(this, a, b, c, d, e);
    }
}
