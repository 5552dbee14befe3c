/*
 * Failure result built by cr.d. a() gives a null ID set, and a(String) throws
 * IllegalArgumentException for every ID, so no per-ID value can be read. getStatus returns the
 * stored Status, and c has an empty body.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

import java.util.Set;

final class dd
  implements com.google.android.gms.games.request.g.d
{
  final cr.d b;
  final Status a;

  dd(cr.d paramLoadRequestsBase, Status paramStatus)
  {
    this.b = paramLoadRequestsBase;
    this.a = paramStatus;
  }

  @Override
  public final Set<String> a()
  {
    return null;
  }

  @Override
  public final int a(String paramString)
  {
    throw new IllegalArgumentException("Unknown request ID " + paramString);
  }

  @Override
  public final Status getStatus()
  {
    return this.a;
  }

  @Override
  public final void c()
  {
  }
}
