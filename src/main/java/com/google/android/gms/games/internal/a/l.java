/*
 * Result for an a_2.a_3 request that holds the request and its Status. getStatus returns the
 * stored Status, and c() does nothing.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

final class l implements com.google.android.gms.games.a.d.a_2 {
    final a_2.a_3 b;
    final Status a;

    l(a_2.a_3 result, Status status) {
        this.b = result;
        this.a = status;
    }

    @Override
    public final com.google.android.gms.games.a.b_2 a() {
        // Each call wraps a new empty DataHolder in a new b_2, so every call returns a distinct
        // object.
        return new com.google.android.gms.games.a.b_2(DataHolder.empty(14));
    }

    @Override
    public final void c() {
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
