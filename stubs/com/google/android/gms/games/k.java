package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the buffer of players that games.m.c_2 gives.
 */
public final class k extends AbstractDataBuffer
{
    public k(DataHolder holder)
    {
        super(holder);
    }
}
