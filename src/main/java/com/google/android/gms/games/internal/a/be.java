/*
 * Result built from a Status and its owning aq.c_2 request: getStatus reports that status, a()
 * returns null and c() does nothing. d() never returns null, so callers can iterate it without a
 * null check.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

final class be implements com.google.android.gms.games.b.m.c_2 {
    final aq.c_2 b;
    final Status a;

    be(aq.c_2 owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final com.google.android.gms.games.b.a_2 a() {
        return null;
    }

    @Override
    public final void c() {}

    // A failed result exposes an empty buffer.
    @Override
    public final com.google.android.gms.games.b.f d() {
        // A fresh holder is made on every call, so two calls return two distinct buffers.
        return new com.google.android.gms.games.b.f(DataHolder.empty(14));
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
