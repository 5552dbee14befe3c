/*
 * Declares, with no bodies, the turn-based calls that each take a g and give back an Intent, an
 * int, nothing, or an h pending one of the six nested result types. All six results extend j. Four
 * of them give a TurnBasedMatch through a(), a_2 gives a String, and e gives the Bundle-built
 * match set a_2 along with a c().
 */
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import java.util.List;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the turn-based multiplayer api (implemented by games.internal.a.de).
 * Only the members that games.internal.a uses.
 */
public interface f
{
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2);
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2, boolean paramBoolean);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.e> a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt, int[] paramArrayOfInt);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.e> a(com.google.android.gms.common.api.g paramGoogleApiClient, int[] paramArrayOfInt);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.b_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.turnbased.d paramTurnBasedMatchConfig);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, byte[] paramArrayOfByte, String paramString2);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, byte[] paramArrayOfByte, String paramString2, List<ParticipantResult> paramList);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, byte[] paramArrayOfByte, String paramString2, ParticipantResult... paramArrayOfParticipantResult);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString, byte[] paramArrayOfByte, List<ParticipantResult> paramList);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString, byte[] paramArrayOfByte, ParticipantResult... paramArrayOfParticipantResult);
    void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.turnbased.b_2 paramOnTurnBasedMatchUpdateListener);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.b_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.a_2> g(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient);
    void b(com.google.android.gms.common.api.g paramGoogleApiClient);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.d> i(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> e(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.c_2> f(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.b_2> b(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.c_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, String paramString2);
    void h(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    int c(com.google.android.gms.common.api.g paramGoogleApiClient);
    void c(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    void d(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        String a();
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
        TurnBasedMatch a();
    }

    interface c_2 extends com.google.android.gms.common.api.j
    {
        TurnBasedMatch a();
    }

    interface d extends com.google.android.gms.common.api.j
    {
        TurnBasedMatch a();
    }

    interface e extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.multiplayer.turnbased.a_2 a();
        void c();
    }

    interface f_2 extends com.google.android.gms.common.api.j
    {
        TurnBasedMatch a();
    }
}
