/*
 * Holds an r.b_2 in b and a Status in a; getStatus returns that Status unchanged and c() does
 * nothing.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class ai
    implements com.google.android.gms.games.g.b_2
{

    final r.b_2 b;
    final Status a;

    @Override
    public void c()
    {
    }

    @Override
    public Status getStatus()
    {
        return a;
    }

    ai(r.b_2 source, Status status)
    {
        this.b = source;
        this.a = status;
    }
}
