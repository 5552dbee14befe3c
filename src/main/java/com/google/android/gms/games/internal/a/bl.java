package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Result for a bk request: it holds the owning request and returns the given Status unchanged.
 */
final class bl implements com.google.android.gms.games.i.b_2 {
    final bk b;
    final Status a;

    bl(bk owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
