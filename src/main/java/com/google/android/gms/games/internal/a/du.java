/*
 * Result for a de.c_2 request. The constructor stores the request in b and the Status in a, and
 * getStatus returns that Status unchanged.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

final class du implements com.google.android.gms.games.multiplayer.turnbased.f.c_2 {
    final de.c_2 b;
    final Status a;

    du(de.c_2 result, Status status) {
        this.b = result;
        this.a = status;
    }

    @Override
    public final TurnBasedMatch a() {
        return null;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
