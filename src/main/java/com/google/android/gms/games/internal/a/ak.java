/*
 * Holds an r.d and a Status that getStatus returns, with c() doing nothing. Each call to a()
 * builds a new games.a_2 over DataHolder.empty(14), never anything drawn from the stored Status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

final class ak
    implements com.google.android.gms.games.g.d
{
    final r.d b;
    final Status a;

    @Override
    public com.google.android.gms.games.a_2 a()
    {
        return new com.google.android.gms.games.a_2(DataHolder.empty(14));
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

    ak(r.d source, Status status)
    {
        this.b = source;
        this.a = status;
    }
}
