/*
 * Request with no arguments of its own that calls the client's e method; its bh.a_2 base turns
 * failures into bq results.
 */
package com.google.android.gms.games.internal.a;

final class bo extends bh.a_2 {
    private void a(com.google.android.gms.games.internal.c_2 client) {
        client.e(this);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 client) {
        ((com.google.android.gms.games.internal.c_2) client).e(this);
    }

    protected bo() {}
}
