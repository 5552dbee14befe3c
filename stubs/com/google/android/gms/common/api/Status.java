package com.google.android.gms.common.api;

/**
 * Stand-in (Google Play services is not served by any registry): the status of an
 * api call. It is its own result, as games.internal.a.bh and n use it.
 */
public final class Status implements j
{
    private final int a;

    public Status(int statusCode)
    {
        this.a = statusCode;
    }

    @Override
    public Status getStatus()
    {
        return this;
    }
}
