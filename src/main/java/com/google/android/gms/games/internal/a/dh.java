/*
 * Call object under de.b_2 whose two Strings are set by field assignment and passed after itself
 * to the service's b; failures become dt.
 */
package com.google.android.gms.games.internal.a;

final class dh extends de.b_2
{
  String a;
  String b;

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.b(this, this.a, this.b);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).b(this, this.a, this.b);
  }
}
