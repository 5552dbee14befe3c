package com.google.android.gms.games.multiplayer;

import android.content.Intent;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the invitations api (implemented by games.internal.a.al).
 * Only the members that games.internal.a uses.
 */
public interface c_2
{
    Intent a(com.google.android.gms.common.api.g apiClient);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.c_2.a_2> a(com.google.android.gms.common.api.g apiClient, int i);
    void a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.multiplayer.e listener);
    void b(com.google.android.gms.common.api.g apiClient);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.c_2.a_2> c(com.google.android.gms.common.api.g apiClient);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.multiplayer.a_2 a();
        void c();
    }
}
