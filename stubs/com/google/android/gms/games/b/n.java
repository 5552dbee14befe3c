package com.google.android.gms.games.b;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the buffer of submitted scores that games.b.m.d gives.
 */
public final class n extends AbstractDataBuffer
{
    public n(DataHolder holder)
    {
        super(holder);
    }
}
