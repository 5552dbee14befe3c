/*
 * Implements the turn-based multiplayer interface f for a client g. Intents, counts, listener
 * registration and match-ID notices go straight to the object returned by
 * com.google.android.gms.games.c_2.a. Match operations instead build a call object that keeps its
 * arguments, pass it to the client's a or b, and return what that call returns. Many overloads
 * only adapt input: they fill a fixed 0 or true, keep a null List as a null array, or supply null
 * data, so each family ends in one builder method. Each of the six nested bases turns a failure
 * Status into its own result type.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.List;

public final class de
  implements com.google.android.gms.games.multiplayer.turnbased.f
{
  /**
   * Fixes the boolean to true, as cq does, but forwards to a(int, int, boolean) where cq uses b.
   */
  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramInt1, paramInt2, true);
  }

  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramInt1, paramInt2, paramBoolean);
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.e> a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt, int[] paramArrayOfInt)
  {
    // dr goes through the client's a rather than b; the caller's int array is passed as given,
    // without a copy.
    return paramGoogleApiClient.a(new dr(this, paramInt, paramArrayOfInt));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.e> a(com.google.android.gms.common.api.g paramGoogleApiClient, int[] paramArrayOfInt)
  {
    // Same as the overload above with the leading int fixed to 0.
    return paramGoogleApiClient.a(new dr(this, 0, paramArrayOfInt));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.b_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.turnbased.d paramTurnBasedMatchConfig)
  {
    // df keeps the config and later passes it to the service's a(this, config).
    return paramGoogleApiClient.b(new df(this, paramTurnBasedMatchConfig));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, byte[] paramArrayOfByte, String paramString2)
  {
    // The cast selects the varargs overload over the List one, which an uncast null would make
    // ambiguous. It also passes a null array, not an array holding one null element.
    return a(paramGoogleApiClient, paramString1, paramArrayOfByte, paramString2, (ParticipantResult[])null);
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, byte[] paramArrayOfByte, String paramString2, List<ParticipantResult> paramList)
  {
    ParticipantResult[] arrayOfParticipantResult;
    // A null List stays null rather than becoming an empty array, so this overload and the one
    // above both reach dm with the same null.
    if (paramList == null)
      arrayOfParticipantResult = null;
    else
      arrayOfParticipantResult = paramList.toArray(new ParticipantResult[paramList.size()]);
    return a(paramGoogleApiClient, paramString1, paramArrayOfByte, paramString2, arrayOfParticipantResult);
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, byte[] paramArrayOfByte, String paramString2, ParticipantResult... paramArrayOfParticipantResult)
  {
    // Final step of the overloads that take a second String: dm receives the match ID, data,
    // second String and results exactly as given.
    return paramGoogleApiClient.b(new dm(this, paramString1, paramArrayOfByte, paramString2, paramArrayOfParticipantResult));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString, byte[] paramArrayOfByte, List<ParticipantResult> paramList)
  {
    ParticipantResult[] arrayOfParticipantResult;
    // Same null-preserving conversion for the overloads without the second String; these end in
    // dn.
    if (paramList == null)
      arrayOfParticipantResult = null;
    else
      arrayOfParticipantResult = paramList.toArray(new ParticipantResult[paramList.size()]);
    return a(paramGoogleApiClient, paramString, paramArrayOfByte, arrayOfParticipantResult);
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString, byte[] paramArrayOfByte, ParticipantResult... paramArrayOfParticipantResult)
  {
    return paramGoogleApiClient.b(new dn(this, paramString, paramArrayOfByte, paramArrayOfParticipantResult));
  }

  @Override
  public final void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.multiplayer.turnbased.b_2 paramOnTurnBasedMatchUpdateListener)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramOnTurnBasedMatchUpdateListener);
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.b_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    return paramGoogleApiClient.b(new dk(this, paramString));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.a_2> g(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // The single ID is passed to dq as both of its String arguments.
    return paramGoogleApiClient.b(new dq(this, paramString, paramString));
  }

  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).n();
  }

  @Override
  public final void b(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).q();
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.d> i(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // dg forwards the ID to the service's h and, like dr, goes through the client's a rather than
    // b.
    return paramGoogleApiClient.a(new dg(this, paramString));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.f_2> e(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Forwards to the varargs overload with null data and a null results array, so this call ends
    // in dn.
    return a(paramGoogleApiClient, paramString, (byte[])null, (ParticipantResult[])null);
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.c_2> f(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    return paramGoogleApiClient.b(new do_(this, paramString));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.b_2> b(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    return paramGoogleApiClient.b(new dl(this, paramString));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.multiplayer.turnbased.f.c_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString1, String paramString2)
  {
    return paramGoogleApiClient.b(new dp(this, paramString1, paramString2));
  }

  @Override
  public final void h(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Unlike the two methods at the end, this forwards the ID to b(String) with no int.
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).b(paramString);
  }

  @Override
  public final int c(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).w();
  }

  @Override
  public final void c(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Passes 1 where cq passes 0 to the same b(String, int); the int is the only difference
    // between the two callers.
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).b(paramString, 1);
  }

  @Override
  public final void d(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Same pairing as above, with 1 here against cq's 0 for a(String, int).
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramString, 1);
  }

  /**
   * Base whose constructor keeps a String in a for its subclasses; a failure Status becomes a ds.
   */
  static abstract class a_2 extends com.google.android.gms.games.c_2.a_2
  {
    final String a;

    public a_2(String paramString)
    {
      this.a = paramString;
    }

    private com.google.android.gms.games.multiplayer.turnbased.f.a_2 b(Status paramStatus)
    {
      return new ds(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new ds(this, paramStatus);
    }
  }

  /**
   * Base for df and dh; a failure Status becomes a dt, matching the f.b_2 result of their public
   * methods.
   */
  static abstract class b_2 extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.multiplayer.turnbased.f.b_2 b(Status paramStatus)
    {
      return new dt(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new dt(this, paramStatus);
    }
  }

  /**
   * Base whose failures become du, matching the f.c_2 result returned by the f and two-String a
   * methods.
   */
  static abstract class c_2 extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.multiplayer.turnbased.f.c_2 b(Status paramStatus)
    {
      return new du(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new du(this, paramStatus);
    }
  }

  /**
   * Base whose failures become dw, matching the f.e result of the int-array loads.
   */
  static abstract class e extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.multiplayer.turnbased.f.e b(Status paramStatus)
    {
      return new dw(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new dw(this, paramStatus);
    }
  }

  /**
   * Base for dg; a failure Status becomes a dv, matching the f.d result of i.
   */
  static abstract class d extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.multiplayer.turnbased.f.d b(Status paramStatus)
    {
      return new dv(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new dv(this, paramStatus);
    }
  }

  /**
   * Base whose failures become dx, matching the f.f_2 result of the data-and-results family.
   */
  static abstract class f extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.multiplayer.turnbased.f.f_2 b(Status paramStatus)
    {
      return new dx(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new dx(this, paramStatus);
    }
  }
}
