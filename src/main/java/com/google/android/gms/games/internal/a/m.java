/*
 * Pairs an a_2.b_2 request with a Status. a() reads the request's field a at call time, and
 * getStatus returns the stored Status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class m implements com.google.android.gms.games.a.d.b_2 {
    final a_2.b_2 b;
    final Status a;

    m(a_2.b_2 result, Status status) {
        this.b = result;
        this.a = status;
    }

    @Override
    public final String a() {
        return b.a;
    }

    @Override
    public final Status getStatus() {
        return a;
    }
}
