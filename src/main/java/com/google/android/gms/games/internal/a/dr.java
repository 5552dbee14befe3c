/*
 * A request under de.e that holds an int and an int array. Running it passes itself and both
 * values to the client's three-argument a method.
 */
package com.google.android.gms.games.internal.a;

final class dr extends de.e {
    final de c;
    final int a;
    final int[] b;

    dr(de owner, int code, int[] ids) {
        super();
        this.c = owner;
        this.a = code;
        // The int array is stored by reference, so the client sees its contents as they are at run
        // time.
        this.b = ids;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, a, b);
    }
}
