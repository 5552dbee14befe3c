/*
 * Call object for cr's first ID-based load. It keeps the owning cr and the ID array, which may be
 * null. When run, it casts the service to internal.c_2 and calls b(this, ids).
 */
package com.google.android.gms.games.internal.a;

final class cs extends cr.d
{
  final cr b;
  final String[] a;

  cs(cr paramRequestClientImpl, String[] paramArrayOfString)
  {
    this.b = paramRequestClientImpl;
    this.a = paramArrayOfString;
  }

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.b(this, this.a);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).b(this, this.a);
  }
}
