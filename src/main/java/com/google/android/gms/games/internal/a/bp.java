package com.google.android.gms.games.internal.a;

import android.os.Bundle;

/**
 * Forwards its boolean a and Bundle b to the client's three-argument a method. Through its bh.b_2
 * base, a failure yields the Status itself.
 */
final class bp extends bh.b_2 {
    boolean a;
    /**
     * Read at execution together with a, so both must be set before submission.
     */
    Bundle b;

    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.a(this, a, b);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).a(this, a, b);
    }

    protected bp() {}
}
