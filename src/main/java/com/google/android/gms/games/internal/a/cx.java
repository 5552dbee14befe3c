/*
 * Call object under cr.d whose two Strings and String array are assigned from outside and passed
 * after itself to the service's a, so its failures become dd.
 */
package com.google.android.gms.games.internal.a;

final class cx extends cr.d
{
  String a;
  String b;
  String[] c;

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.a(this, this.a, this.b, this.c);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).a(this, this.a, this.b, this.c);
  }
}
