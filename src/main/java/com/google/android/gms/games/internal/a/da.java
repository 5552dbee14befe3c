/*
 * Failure result built by cr.a_2. getStatus returns the Status given to the constructor, and c has
 * an empty body.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class da
  implements com.google.android.gms.games.request.g.a_2
{
  final cr.a_2 b;
  final Status a;

  da(cr.a_2 paramUpdateRequestsBase, Status paramStatus)
  {
    this.b = paramUpdateRequestsBase;
    this.a = paramStatus;
  }

  @Override
  public final Status getStatus()
  {
    return this.a;
  }

  @Override
  public final void c()
  {
  }
}
