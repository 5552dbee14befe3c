/*
 * Implements the request interface g in two styles. Load calls wrap their arguments in a call
 * object (cu, cs or ct), pass it to the client's a or b, and return what that call returns. When
 * the call object runs, it makes the matching service call with itself as the first argument.
 * Counts, intents and listener registration go straight to the object from
 * com.google.android.gms.games.c_2.a. The Intent and Bundle readers copy the list stored under
 * "requests" and give an empty list when there is none. Each of the four nested abstract bases
 * turns a failure Status into its own result object.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.List;

public final class cr
  implements com.google.android.gms.games.request.g
{
  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.b_2> a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, int paramInt2, int paramInt3)
  {
    // cu keeps the three ints in argument order and hands them unchanged to the service's a(this,
    // int, int, int). This call goes through the client's a, while the ID-based calls below go
    // through b.
    return paramGoogleApiClient.a(new cu(this, paramInt1, paramInt2, paramInt3));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> a(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    // Builds a one-element String array from the single ID so this overload shares the cs path
    // with the List overload; the ArrayList serves only to produce that array.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramString);
    String[] arrayOfString = (String[])localArrayList.toArray(new String[localArrayList.size()]);
    return paramGoogleApiClient.b(new cs(this, arrayOfString));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> a(com.google.android.gms.common.api.g paramGoogleApiClient, List<String> paramList)
  {
    String[] arrayOfString;
    // A null list stays a null array rather than becoming an empty one, so cs passes null on to
    // the service.
    if (paramList == null)
      arrayOfString = null;
    else
      arrayOfString = paramList.toArray(new String[paramList.size()]);
    return paramGoogleApiClient.b(new cs(this, arrayOfString));
  }

  @Override
  public final int c(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).y();
  }

  @Override
  public final int d(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).z();
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> b(com.google.android.gms.common.api.g paramGoogleApiClient, String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramString);
    String[] arrayOfString = (String[])localArrayList.toArray(new String[localArrayList.size()]);
    // Same shape as the single-ID overload above, but it builds ct, which reaches the service
    // through c instead of b.
    return paramGoogleApiClient.b(new ct(this, arrayOfString));
  }

  @Override
  public final com.google.android.gms.common.api.h<com.google.android.gms.games.request.g.d> b(com.google.android.gms.common.api.g paramGoogleApiClient, List<String> paramList)
  {
    // Same null-preserving conversion as the cs List overload, feeding ct.
    String[] arrayOfString;
    if (paramList == null)
      arrayOfString = null;
    else
      arrayOfString = paramList.toArray(new String[paramList.size()]);
    return paramGoogleApiClient.b(new ct(this, arrayOfString));
  }

  @Override
  public final Intent a(com.google.android.gms.common.api.g paramGoogleApiClient, int paramInt1, byte[] paramArrayOfByte, int paramInt2, Bitmap paramBitmap, String paramString)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramInt1, paramArrayOfByte, paramInt2, paramBitmap, paramString);
  }

  @Override
  public final void a(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).r();
  }

  @Override
  public final void a(com.google.android.gms.common.api.g paramGoogleApiClient, com.google.android.gms.games.request.f paramRequestUpdateListener)
  {
    com.google.android.gms.games.c_2.a(paramGoogleApiClient).a(paramRequestUpdateListener);
  }

  @Override
  public final Intent b(com.google.android.gms.common.api.g paramGoogleApiClient)
  {
    return com.google.android.gms.games.c_2.a(paramGoogleApiClient).x();
  }

  @Override
  public final ArrayList<GameRequest> a(Intent paramIntent)
  {
    ArrayList<GameRequest> localArrayList;
    // A null Intent gives a new empty list, never null; the non-null case reads the Intent's
    // extras through the Bundle overload.
    if (paramIntent == null)
      localArrayList = new ArrayList<GameRequest>();
    else
      localArrayList = a(paramIntent.getExtras());
    return localArrayList;
  }

  @Override
  public final ArrayList<GameRequest> a(Bundle paramBundle)
  {
    ArrayList<GameRequest> localArrayList;
    // An empty list comes back both for a null Bundle and for a Bundle without the "requests" key.
    if ((paramBundle == null) || (!paramBundle.containsKey("requests")))
    {
      localArrayList = new ArrayList<GameRequest>();
    }
    else
    {
      // The stored value is cast to ArrayList and each element to GameRequest, so a value of any
      // other type throws ClassCastException. Elements are copied by index into a fresh list, so
      // the returned list is separate from the one in the Bundle.
      ArrayList localArrayList1 = (ArrayList)paramBundle.get("requests");
      localArrayList = new ArrayList<GameRequest>();
      int i = localArrayList1.size();
      for (int j = 0; j < i; j++)
        localArrayList.add((GameRequest)localArrayList1.get(j));
    }
    return localArrayList;
  }

  /**
   * Base for cu and cy; a failure Status becomes a db holding only that Status.
   */
  static abstract class b_2 extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.request.g.b_2 b(Status paramStatus)
    {
      return new db(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new db(this, paramStatus);
    }
  }

  /**
   * Base for cs, ct and cx; a failure Status becomes a dd holding it.
   */
  static abstract class d extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.request.g.d b(Status paramStatus)
    {
      return new dd(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new dd(this, paramStatus);
    }
  }

  /**
   * Base for cv and cw; a failure Status becomes a dc holding it.
   */
  static abstract class c_2 extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.request.g.c_2 b(Status paramStatus)
    {
      return new dc(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new dc(this, paramStatus);
    }
  }

  /**
   * Base for cz; a failure Status becomes a da holding it.
   */
  static abstract class a_2 extends com.google.android.gms.games.c_2.a_2
  {
    private com.google.android.gms.games.request.g.a_2 b(Status paramStatus)
    {
      return new da(this, paramStatus);
    }

    @Override
    public final com.google.android.gms.common.api.j a(Status paramStatus)
    {
      return new da(this, paramStatus);
    }
  }
}
