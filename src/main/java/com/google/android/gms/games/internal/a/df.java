/*
 * Call object under de.b_2 for de's config-based call. It keeps the owning de and the config. When
 * run, it casts the service to internal.c_2 and calls a(this, config); failures become dt.
 */
package com.google.android.gms.games.internal.a;

final class df extends de.b_2
{
  final de b;
  final com.google.android.gms.games.multiplayer.turnbased.d a;

  df(de paramTurnBasedClientImpl, com.google.android.gms.games.multiplayer.turnbased.d paramTurnBasedMatchConfig)
  {
    this.b = paramTurnBasedClientImpl;
    this.a = paramTurnBasedMatchConfig;
  }

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.a(this, this.a);
  }

  @Override
  protected final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).a(this, this.a);
  }
}
