package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Failure result for br.a_2 requests: it holds the owner and the Status, and c() has no work to
 * do.
 */
final class cn implements com.google.android.gms.games.m.a_2 {
    final br.a_2 b;
    final Status a;

    cn(br.a_2 owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final void c() {}

    @Override
    public final Status getStatus() {
        return a;
    }
}
