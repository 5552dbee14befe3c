package com.google.android.gms.common.data;

/**
 * Stand-in (Google Play services is not served by any registry): the rows behind a
 * data buffer. games.internal.a only makes empty ones, for the results of failed calls.
 */
public final class DataHolder
{
    private final int a;

    private DataHolder(int statusCode)
    {
        this.a = statusCode;
    }

    public static DataHolder empty(int statusCode)
    {
        return new DataHolder(statusCode);
    }

    public int getCount()
    {
        return 0;
    }
}
