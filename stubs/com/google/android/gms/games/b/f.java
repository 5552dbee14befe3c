package com.google.android.gms.games.b;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the buffer of scores that games.b.m.c_2 gives; it also names the page to load next in games.b.m.
 */
public final class f extends AbstractDataBuffer
{
    public f(DataHolder holder)
    {
        super(holder);
    }
}
