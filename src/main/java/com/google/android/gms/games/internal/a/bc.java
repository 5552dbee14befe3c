/*
 * Status object built by aq.a_2's a(Status): getStatus returns the stored Status and c() does
 * nothing. a() returns a new games.b.b_2 over DataHolder.empty(14) on each call, whatever the
 * Status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

final class bc
    implements com.google.android.gms.games.b.m.a_2
{
    final aq.a_2 b;
    final Status a;

    @Override
    public com.google.android.gms.games.b.b_2 a()
    {
        return new com.google.android.gms.games.b.b_2(DataHolder.empty(14));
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

    bc(aq.a_2 source, Status status)
    {
        this.b = source;
        this.a = status;
    }
}
