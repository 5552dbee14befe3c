/*
 * Implements the realtime multiplayer interface c_2 with no state of its own: every method looks
 * up the object that com.google.android.gms.games.c_2.a returns for the given client and forwards
 * the call to it. Intent and int results come straight back from that object. Some overloads first
 * adapt their arguments. They fill in a fixed true or 0, or turn a single recipient String or a
 * List into a String array, so several public signatures reach the same forwarded call.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public final class cq
  implements com.google.android.gms.games.multiplayer.realtime.c_2
{
  /**
   * Same as the four-argument overload below with the boolean fixed to true; both reach b(int,
   * int, boolean) on the looked-up object.
   */
  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).b(paramInt1, paramInt2, true);
  }

  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).b(paramInt1, paramInt2, paramBoolean);
  }

  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, Room paramRoom, int paramInt)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramRoom, paramInt);
  }

  @Override
  public final com.google.android.gms.games.multiplayer.realtime.d a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, String paramString2)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramString1, paramString2);
  }

  @Override
  public final void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.f paramRoomUpdateListener)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramRoomUpdateListener);
  }

  @Override
  public final void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.i paramRoomStatusListener, String paramString)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramRoomStatusListener, paramString);
  }

  /**
   * Only send overload that takes a listener; it and its three strings and bytes are forwarded
   * unchanged.
   */
  @Override
  public final int a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.c_2.a_2 paramMessageSentListener, byte[] paramArrayOfByte, String paramString1, String paramString2)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramMessageSentListener, paramArrayOfByte, paramString1, paramString2);
  }

  @Override
  public final int a(com.google.android.gms.common.api.g paramGoogleApiClient, byte[] paramArrayOfByte, String paramString1, String paramString2)
  {
    // Wraps the one String in a one-element array so this overload and the List overload below
    // both end in the same a(byte[], String, String[]) call.
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString2;
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramArrayOfByte, paramString1, arrayOfString);
  }

  @Override
  public final int a(com.google.android.gms.common.api.g paramGoogleApiClient, byte[] paramArrayOfByte, String paramString, List<String> paramList)
  {
    // paramList must not be null, since size() is called on it first; toArray with a presized
    // array fills that array in list order.
    String[] arrayOfString = paramList.toArray(new String[paramList.size()]);
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramArrayOfByte, paramString, arrayOfString);
  }

  @Override
  public final int a(com.google.android.gms.common.api.g paramGoogleApiClient, byte[] paramArrayOfByte, String paramString)
  {
    // With no recipient argument no array is built; the call goes to the two-argument a(byte[],
    // String).
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramArrayOfByte, paramString);
  }

  @Override
  public final void a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Passes a fixed 0 as the int; de passes 1 to this same b(String, int), so the int is what
    // separates the two callers.
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).b(paramString, 0);
  }

  @Override
  public final void b(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.realtime.f paramRoomUpdateListener)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).b(paramRoomUpdateListener);
  }

  @Override
  public final void b(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Fixed 0 here as well, where de passes 1 to the same a(String, int).
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramString, 0);
  }
}
