/*
 * A request under r.c_2. Running it passes itself and string a, null until assigned, to the
 * client's k method.
 */
package com.google.android.gms.games.internal.a;

final class y extends r.c_2 {
    String a;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).k(this, a);
    }

    protected y() {
    }
}
