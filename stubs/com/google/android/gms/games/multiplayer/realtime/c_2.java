package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import java.util.List;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the real-time multiplayer api (implemented by games.internal.a.cq).
 * Only the members that games.internal.a uses.
 */
public interface c_2
{
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2);
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2, boolean paramBoolean);
    Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, Room paramRoom, int paramInt);
    com.google.android.gms.games.multiplayer.realtime.d a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, String paramString2);
    void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.f paramRoomUpdateListener);
    void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.i paramRoomStatusListener, String paramString);
    int a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.c_2.a_2 paramMessageSentListener, byte[] paramArrayOfByte, String paramString1, String paramString2);
    int a(com.google.android.gms.common.api.g paramGoogleApiClient, byte[] paramArrayOfByte, String paramString1, String paramString2);
    int a(com.google.android.gms.common.api.g paramGoogleApiClient, byte[] paramArrayOfByte, String paramString, List<String> paramList);
    int a(com.google.android.gms.common.api.g paramGoogleApiClient, byte[] paramArrayOfByte, String paramString);
    void a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);
    void b(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.f paramRoomUpdateListener);
    void b(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString);

    /** The listener of sent messages. */
    interface a_2
    {
    }
}
