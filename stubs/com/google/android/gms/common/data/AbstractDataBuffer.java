package com.google.android.gms.common.data;

/**
 * Stand-in (Google Play services is not served by any registry): base of the games data buffers,
 * a view over a DataHolder.
 */
public abstract class AbstractDataBuffer
{
    protected final DataHolder a;

    protected AbstractDataBuffer(DataHolder holder)
    {
        this.a = holder;
    }

    public int getCount()
    {
        return a.getCount();
    }
}
