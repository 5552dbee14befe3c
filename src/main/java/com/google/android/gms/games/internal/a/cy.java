/*
 * Call object under cr.b_2 holding two Strings and three ints set by field assignment. It passes
 * them after itself to the service's six-argument a, and its failures become db.
 */
package com.google.android.gms.games.internal.a;

final class cy extends cr.b_2
{
  String a;
  String b;
  int c;
  int d;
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
