/*
 * Call object under cr.c_2 with no constructor. Its five fields are null or 0 until assigned from
 * outside, and are passed in field order, after itself, to the service's six-argument a.
 */
package com.google.android.gms.games.internal.a;

final class cv extends cr.c_2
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
