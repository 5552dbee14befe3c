package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Result for bh.a_2 requests: it keeps the owning request and a Status, which getStatus returns
 * unchanged.
 */
final class bq implements com.google.android.gms.games.i.a_2 {
    final bh.a_2 b;
    final Status a;

    bq(bh.a_2 owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
