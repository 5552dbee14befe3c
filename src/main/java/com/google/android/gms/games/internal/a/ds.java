/*
 * Pairs a de.a_2 request with the Status it ended with.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class ds implements com.google.android.gms.games.multiplayer.turnbased.f.a_2 {
    final de.a_2 b;
    final Status a;

    ds(de.a_2 result, Status status) {
        this.b = result;
        this.a = status;
    }

    @Override
    public final String a() {
        // Reads field a of the paired de.a_2 request each time it is called, so it reflects that
        // request's current value.
        return b.a;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
