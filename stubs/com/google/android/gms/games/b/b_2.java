package com.google.android.gms.games.b;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the buffer of leaderboards that games.b.m.a_2 gives.
 */
public final class b_2 extends AbstractDataBuffer
{
    public b_2(DataHolder holder)
    {
        super(holder);
    }
}
