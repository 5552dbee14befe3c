/*
 * Result for a de.b_2 request. The constructor stores the request in b and the Status in a, and
 * getStatus returns that Status unchanged.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

final class dt implements com.google.android.gms.games.multiplayer.turnbased.f.b_2 {
    final de.b_2 b;
    final Status a;

    dt(de.b_2 result, Status status) {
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
