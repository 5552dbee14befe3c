/*
 * Pairs a Status with the aq.b_2 request that produced it; a() always returns null, so callers
 * must check getStatus before touching the data.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class bd implements com.google.android.gms.games.b.m.b_2 {
    final aq.b_2 b;
    final Status a;

    bd(aq.b_2 owner, Status status) {
        b = owner;
        a = status;
    }

    // A failed result carries no data.
    @Override
    public final com.google.android.gms.games.b.e a() {
        return null;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
