package com.google.android.gms.games.a;

import android.content.Intent;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the achievements api (implemented by games.internal.a.a_2).
 * Only the members that games.internal.a uses.
 */
public interface d
{
    Intent a(com.google.android.gms.common.api.g apiClient);
    com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.a_2> a(com.google.android.gms.common.api.g apiClient, boolean flag);
    void a(com.google.android.gms.common.api.g apiClient, String s);
    void a(com.google.android.gms.common.api.g apiClient, String s, int i);
    com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> b(com.google.android.gms.common.api.g apiClient, String s);
    com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> b(com.google.android.gms.common.api.g apiClient, String s, int i);
    void c(com.google.android.gms.common.api.g apiClient, String s);
    void c(com.google.android.gms.common.api.g apiClient, String s, int i);
    com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> d(com.google.android.gms.common.api.g apiClient, String s);
    com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> d(com.google.android.gms.common.api.g apiClient, String s, int i);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.a.b_2 a();
        void c();
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
        String a();
    }
}
