/*
 * Call object built by cr for its three-int load. When run, it casts the service to internal.c_2
 * and calls a(this, a, b, c).
 */
package com.google.android.gms.games.internal.a;

final class cu extends cr.b_2
{
  /**
   * Fields are declared in a different order from the constructor arguments; the constructor
   * assigns argument one to a, two to b and three to c, and that is the order sent to the service.
   */
  final int c;
  final cr d;
  final int b;
  final int a;

  cu(cr paramRequestClientImpl, int paramInt1, int paramInt2, int paramInt3)
  {
    this.d = paramRequestClientImpl;
    this.a = paramInt1;
    this.b = paramInt2;
    this.c = paramInt3;
  }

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
