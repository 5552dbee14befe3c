package com.google.android.gms.games.b;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in (Google Play services is not served by any registry): the buffer that
 * games.b.m.c_2 gives; games.b.m also takes one to load a page.
 */
public final class f extends AbstractDataBuffer
{
    public f(DataHolder holder)
    {
        super(holder);
    }
}
