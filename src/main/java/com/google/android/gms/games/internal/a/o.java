/*
 * A result that carries only a Status. getStatus returns the one given to the constructor, and c()
 * does nothing.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class o implements com.google.android.gms.games.internal.game.a_2.a_3 {
    final Status a;

    o(Status status) {
        this.a = status;
    }

    @Override
    public final void c() {
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
