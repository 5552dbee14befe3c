/*
 * Holds an r.c_2 in b and a Status in a; getStatus returns that Status unchanged and c() does
 * nothing.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class aj
    implements com.google.android.gms.games.g.c_2
{
    final r.c_2 b;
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

    aj(r.c_2 source, Status status)
    {
        this.b = source;
        this.a = status;
    }
}
