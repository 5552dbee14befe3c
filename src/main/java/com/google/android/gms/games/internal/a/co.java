package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Failure result for br.b_2 requests that stores the owner and returns the Status unchanged.
 */
final class co implements com.google.android.gms.games.m.b_2 {
    final br.b_2 b;
    final Status a;

    co(br.b_2 owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
