/*
 * Failure result built by cr.b_2. getStatus returns the stored Status, a(int) returns null for
 * every index, and c has an empty body.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class db
  implements com.google.android.gms.games.request.g.b_2
{
  final cr.b_2 b;
  final Status a;

  db(cr.b_2 paramLoadRequestsByIdBase, Status paramStatus)
  {
    this.b = paramLoadRequestsByIdBase;
    this.a = paramStatus;
  }

  @Override
  public final com.google.android.gms.games.request.a_2 a(int paramInt)
  {
    return null;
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
