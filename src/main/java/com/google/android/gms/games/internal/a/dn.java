/*
 * A request like dm but without the second string. Running it passes itself, the token, the byte
 * array and the results to the client's four-argument a method.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.multiplayer.ParticipantResult;

final class dn extends de.f {
    final de d;
    final String a;
    final byte[] b;
    final ParticipantResult[] c;

    dn(de owner, String token, byte[] data, ParticipantResult[] results) {
        super();
        this.d = owner;
        this.a = token;
        // The arrays are stored as given, not copied, so the caller should not change them before
        // the client call.
        this.b = data;
        this.c = results;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, a, b, c);
    }
}
