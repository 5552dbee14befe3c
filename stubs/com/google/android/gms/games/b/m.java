package com.google.android.gms.games.b;

import android.content.Intent;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the leaderboards api (implemented by games.internal.a.aq).
 * Only the members that games.internal.a uses.
 */
public interface m
{
    Intent a(com.google.android.gms.common.api.g apiClient);
    Intent a(com.google.android.gms.common.api.g apiClient, String s);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.b.f filter, int i, int j);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.b_2> a(com.google.android.gms.common.api.g apiClient, String s, int i, int j);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> a(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> a(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k, boolean flag);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.a_2> a(com.google.android.gms.common.api.g apiClient, String s, boolean flag);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.a_2> a(com.google.android.gms.common.api.g apiClient, boolean flag);
    void a(com.google.android.gms.common.api.g apiClient, String s, long l);
    void a(com.google.android.gms.common.api.g apiClient, String s, long l, String extra);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> b(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> b(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k, boolean flag);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.d> b(com.google.android.gms.common.api.g apiClient, String s, long l);
    com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.d> b(com.google.android.gms.common.api.g apiClient, String s, long l, String extra);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.b.b_2 a();
        void c();
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
        e a();
    }

    interface c_2 extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.b.a_2 a();
        f d();
        void c();
    }

    interface d extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.b.n a();
        void c();
    }
}
