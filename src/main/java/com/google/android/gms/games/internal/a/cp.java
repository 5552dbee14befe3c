package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Failure result for br.c_2 requests: it keeps the owner and the Status. a() returns an empty
 * buffer instead of null, so callers can iterate it before checking the status, and c() does
 * nothing.
 */
final class cp implements com.google.android.gms.games.m.c_2 {
    final br.c_2 b;
    final Status a;

    cp(br.c_2 owner, Status status) {
        b = owner;
        a = status;
    }

    // A failed result exposes an empty buffer.
    @Override
    public final com.google.android.gms.games.k a() {
        // A new empty holder is built on every call, so no two calls share one buffer.
        return new com.google.android.gms.games.k(DataHolder.empty(14));
    }

    @Override
    public final void c() {}

    @Override
    public final Status getStatus() {
        return a;
    }
}
