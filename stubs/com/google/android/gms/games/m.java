package com.google.android.gms.games;

import android.content.Intent;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the players api (implemented by games.internal.a.br).
 * Only the members that games.internal.a uses.
 */
public interface m
{
    com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient, int count);
    com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient, int count, boolean flag);
    com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient, String key);
    com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> a(com.google.android.gms.common.api.g apiClient, boolean flag);
    String a(com.google.android.gms.common.api.g apiClient);
    com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> b(com.google.android.gms.common.api.g apiClient, int count);
    com.google.android.gms.common.api.h<com.google.android.gms.games.m.c_2> b(com.google.android.gms.common.api.g apiClient, int count, boolean flag);
    Player b(com.google.android.gms.common.api.g apiClient);
    Intent c(com.google.android.gms.common.api.g apiClient);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        void c();
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
    }

    interface c_2 extends com.google.android.gms.common.api.j
    {
        k a();
        void c();
    }
}
