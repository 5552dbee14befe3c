/*
 * Result for an aq.d request that keeps the owner and the Status. a() yields an empty buffer
 * instead of null, and c() has no work to do.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

final class bf implements com.google.android.gms.games.b.m.d {
    final aq.d b;
    final Status a;

    bf(aq.d owner, Status status) {
        b = owner;
        a = status;
    }

    // A failed result exposes an empty buffer.
    @Override
    public final com.google.android.gms.games.b.n a() {
        // A new holder is built on each call, so repeated calls do not share one buffer.
        return new com.google.android.gms.games.b.n(DataHolder.empty(14));
    }

    @Override
    public final void c() {}

    @Override
    public final Status getStatus() {
        return a;
    }
}
