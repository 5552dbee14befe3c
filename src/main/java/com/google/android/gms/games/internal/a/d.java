/*
 * Call object under a_2.b_2 whose constructor hands the first String to that base and keeps the
 * second in a. When run, it calls the service's b with null, not itself, as the first argument,
 * followed by the kept String.
 */
package com.google.android.gms.games.internal.a;

final class d extends a_2.b_2
{
  final a_2 b;
  final String a;

  d(a_2 paramAchievementsImpl, String paramString1, String paramString2)
  {
    super(paramString1);
    this.b = paramAchievementsImpl;
    this.a = paramString2;
  }

  private void a(com.google.android.gms.games.internal.c_2 paramGamesService)
  {
    paramGamesService.b(null, this.a);
  }

  @Override
  public final void a(com.google.android.gms.common.api.a_2.b_2 paramApiMethod)
  {
    ((com.google.android.gms.games.internal.c_2)paramApiMethod).b(null, this.a);
  }
}
