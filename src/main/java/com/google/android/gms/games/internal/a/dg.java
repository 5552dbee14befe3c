/*
 * Call object under de.d built by de.i. It keeps the owning de and one String, and when run
 * forwards them to the service's h(this, id); failures become dv.
 */
package com.google.android.gms.games.internal.a;

final class dg extends de.d
{
  final de b;
  final String a;

  dg(de paramTurnBasedClientImpl, String paramString)
  {
    this.b = paramTurnBasedClientImpl;
    this.a = paramString;
  }

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.h(this, this.a);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).h(this, this.a);
  }
}
