/*
 * Failure result built by cr.c_2 that only carries the Status passed in and returns it from
 * getStatus.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class dc
  implements com.google.android.gms.games.request.g.c_2
{
  final cr.c_2 b;
  final Status a;

  dc(cr.c_2 paramSendRequestBase, Status paramStatus)
  {
    this.b = paramSendRequestBase;
    this.a = paramStatus;
  }

  @Override
  public final Status getStatus()
  {
    return this.a;
  }
}
