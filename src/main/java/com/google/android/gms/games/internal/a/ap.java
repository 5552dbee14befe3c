/*
 * Status object built by al.a_2's a(Status): getStatus returns the stored Status and c() does
 * nothing. a() wraps DataHolder.empty(14) in a new multiplayer.a_2 on each call, ignoring the
 * Status and the stored al.a_2.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

final class ap
    implements com.google.android.gms.games.multiplayer.c_2.a_2
{
    final al.a_2 b;
    final Status a;

    @Override
    public com.google.android.gms.games.multiplayer.a_2 a()
    {
        return new com.google.android.gms.games.multiplayer.a_2(DataHolder.empty(14));
    }

    @Override
    public void c()
    {
    }

    @Override
    public Status getStatus()
    {
        return a;
    }

    ap(al.a_2 source, Status status)
    {
        this.b = source;
        this.a = status;
    }
}
