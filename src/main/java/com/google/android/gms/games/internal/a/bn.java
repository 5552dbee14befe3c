package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Result for a bm request; it stores the owner and reports only the Status it was constructed
 * with.
 */
final class bn implements com.google.android.gms.games.i.c_2 {
    final bm b;
    final Status a;

    bn(bm owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
