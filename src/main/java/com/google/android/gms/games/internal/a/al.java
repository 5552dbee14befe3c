/*
 * Implements multiplayer.c_2. The Intent getter, listener registration and p() go straight to
 * com.google.android.gms.games.c_2.a(apiClient), while both h-returning methods pass an am to
 * apiClient.a. The nested a_2 is the base of am, an and ao, and its a(Status) answers any of them
 * with an ap holding that Status.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class al
    implements com.google.android.gms.games.multiplayer.c_2
{
    /**
     * Subclasses supply only a(client); the status object type is fixed here as
     * multiplayer.c_2.a_2.
     */
    static abstract class a_2 extends com.google.android.gms.games.c_2.a_2
    {

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }

        private com.google.android.gms.games.multiplayer.c_2.a_2 b(Status status)
        {
            return new ap(this, status);
        }

        a_2()
        {
        }
    }


    public al()
    {
    }

    @Override
    public final Intent a(com.google.android.gms.common.api.g apiClient)
    {
        return com.google.android.gms.games.c_2.a(apiClient).o();
    }

    /**
     * i reaches am; c(apiClient) builds the same request with 0.
     */
    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.c_2.a_2> a(com.google.android.gms.common.api.g apiClient, int i)
    {
        return apiClient.a(new am(this, i));
    }

    @Override
    public final void a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.multiplayer.e listener)
    {
        // listener is passed on as given; al has no fields, so it keeps no reference of its own.
        com.google.android.gms.games.c_2.a(apiClient).a(listener);
    }

    @Override
    public final void b(com.google.android.gms.common.api.g apiClient)
    {
        com.google.android.gms.games.c_2.a(apiClient).p();
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.c_2.a_2> c(com.google.android.gms.common.api.g apiClient)
    {
        // Same request as a(apiClient, int) called with 0.
        return apiClient.a(new am(this, 0));
    }
}
