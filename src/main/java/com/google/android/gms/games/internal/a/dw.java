/*
 * Result for a de.e request that holds the request and the Status passed in. getStatus returns
 * that Status, and c() does nothing.
 */
package com.google.android.gms.games.internal.a;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

final class dw implements com.google.android.gms.games.multiplayer.turnbased.f.e {
    final de.e b;
    final Status a;

    dw(de.e result, Status status) {
        this.b = result;
        this.a = status;
    }

    @Override
    public final com.google.android.gms.games.multiplayer.turnbased.a_2 a() {
        // Each call builds a new turn-based a_2 around a fresh empty Bundle, so two calls never
        // return the same object.
        return new com.google.android.gms.games.multiplayer.turnbased.a_2(new Bundle());
    }

    @Override
    public final void c() {
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
