package com.google.android.gms.games;

/**
 * Stand-in (Google Play services is not served by any registry): an api that
 * games.internal.a.bh implements. Only the members that games.internal.a uses.
 */
public interface i
{
    void a(com.google.android.gms.common.api.g apiClient);
    void a(com.google.android.gms.common.api.g apiClient, int value);

    interface a_2 extends com.google.android.gms.common.api.j
    {
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
    }

    interface c_2 extends com.google.android.gms.common.api.j
    {
    }
}
