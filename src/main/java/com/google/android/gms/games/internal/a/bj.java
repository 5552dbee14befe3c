package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Result for a bi request that carries nothing beyond its owner and the Status it was built with.
 */
final class bj implements com.google.android.gms.games.i.b_2 {
    final bi b;
    final Status a;

    bj(bi owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
