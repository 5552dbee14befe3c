/*
 * Call object under cr.a_2 that passes its String and int, set by field assignment, to the
 * service's d(this, String, int); its failures become da.
 */
package com.google.android.gms.games.internal.a;

final class cz extends cr.a_2
{
  String a;
  int b;

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.d(this, this.a, this.b);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).d(this, this.a, this.b);
  }
}
