package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the buffer of games that games.g.d gives.
 */
public final class a_2 extends AbstractDataBuffer
{
    public a_2(DataHolder holder)
    {
        super(holder);
    }
}
