/*
 * Declares, with no bodies, the request calls that take a g and give h results of the nested
 * types, Intents or ints, plus two overloads that pull GameRequest lists out of an Intent or a
 * Bundle.
 */
package com.google.android.gms.games.request;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the game requests api (implemented by games.internal.a.cr).
 * Only the members that games.internal.a uses.
 */
public interface g
{
    com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.b_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2, int paramInt3);
    com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> a(com.google.android.gms.common.api.g paramGoogleApiClient, List<String> paramList);
    int c(com.google.android.gms.common.api.g paramGoogleApiClient);
    int d(com.google.android.gms.common.api.g paramGoogleApiClient);
    com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> b(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> b(com.google.android.gms.common.api.g paramGoogleApiClient, List<String> paramList);
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, byte[] paramArrayOfByte, int paramInt2, Bitmap paramBitmap, String paramString);
    void a(com.google.android.gms.common.api.g paramGoogleApiClient);
    void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.request.f paramRequestUpdateListener);
    Intent b(com.google.android.gms.common.api.g paramGoogleApiClient);
    ArrayList<GameRequest> a(Intent paramIntent);
    ArrayList<GameRequest> a(Bundle paramBundle);

    interface a_2 extends com.google.android.gms.common.api.j
    {
        void c();
    }

    interface b_2 extends com.google.android.gms.common.api.j
    {
        com.google.android.gms.games.request.a_2 a(int i);
        void c();
    }

    interface c_2 extends com.google.android.gms.common.api.j
    {
    }

    interface d extends com.google.android.gms.common.api.j
    {
        Set<String> a();
        int a(String s);
        void c();
    }
}
