package com.google.android.gms.games;

import android.content.Intent;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the game metadata api (implemented by games.internal.a.r).
 * Only the members that games.internal.a uses.
 */
public interface g
{
    Game a(com.google.android.gms.common.api.g client);
    com.google.android.gms.common.api.h<com.google.android.gms.games.g.d> b(com.google.android.gms.common.api.g client);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        void c();
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
        void c();
    }

    interface c_2 extends com.google.android.gms.common.api.j
    {
        void c();
    }

    interface d extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.a_2 a();
        void c();
    }
}
