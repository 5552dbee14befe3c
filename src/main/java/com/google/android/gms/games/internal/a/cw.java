/*
 * Same shape as cv: five package-visible fields, null or 0 until set, passed after itself to the
 * service's a(this, String, String[], int, byte[], int).
 */
package com.google.android.gms.games.internal.a;

final class cw extends cr.c_2
{
  String a;
  String[] b;
  int c;
  byte[] d;
  int e;

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.a(this, this.a, this.b, this.c, this.d, this.e);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).a(this, this.a, this.b, this.c, this.d, this.e);
  }
}
