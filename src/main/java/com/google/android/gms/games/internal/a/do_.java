/*
 * A request under de.c_2 that keeps its owner and one key. Running it passes itself and the key to
 * the f method of the client cast to c_2.
 */
package com.google.android.gms.games.internal.a;

final class do_ extends de.c_2 {
    final de b;
    final String a;

    do_(de owner, String key) {
        super();
        this.b = owner;
        this.a = key;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).f(this, a);
    }
}
