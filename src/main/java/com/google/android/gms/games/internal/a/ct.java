/*
 * Twin of cs for cr's second ID-based load. It holds the owning cr and a possibly null ID array,
 * and forwards the array to the service's c(this, ids) instead of b.
 */
package com.google.android.gms.games.internal.a;

final class ct extends cr.d
{
  final cr b;
  final String[] a;

  ct(cr paramRequestClientImpl, String[] paramArrayOfString)
  {
    this.b = paramRequestClientImpl;
    this.a = paramArrayOfString;
  }

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.c(this, this.a);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).c(this, this.a);
  }
}
