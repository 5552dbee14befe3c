package com.google.android.gms.games;

/**
 * Stand-in (Google Play services is not served by any registry): the games entry point, which
 * gives the games client of an api-client handle, and the base of the games requests.
 */
public final class c_2
{
    private c_2()
    {
    }

    public static com.google.android.gms.games.internal.c_2 a(com.google.android.gms.common.api.g apiClient)
    {
        return (com.google.android.gms.games.internal.c_2) apiClient.a();
    }

    /**
     * Base of the requests of games.internal.a: each runs one call of the games client.
     */
    public static abstract class a_2 extends com.google.android.gms.common.api.a_2.a_3
    {
    }
}
