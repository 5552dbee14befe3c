/*
 * A request under de.f that stores a token, a byte array, a second string and a ParticipantResult
 * array, all final. Running it passes itself and these four values, in that order, to the client's
 * five-argument a method.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.multiplayer.ParticipantResult;

final class dm extends de.f {
    final de e;
    final String a;
    final byte[] b;
    final String c;
    final ParticipantResult[] d;

    dm(de owner, String token, byte[] data, String resultId, ParticipantResult[] results) {
        super();
        this.e = owner;
        this.a = token;
        // The arrays are kept by reference, so changes the caller makes before the request runs
        // reach the client.
        this.b = data;
        this.c = resultId;
        this.d = results;
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        ((com.google.android.gms.games.internal.c_2) anyClient).a(this, a, b, c, d);
    }
}
