/*
 * Sends string a and int b to the client's seven-argument a method with three fixed flags, false,
 * true and false, followed by flag c.
 */
package com.google.android.gms.games.internal.a;

final class t extends r.a_2 {
    String a;
    int b;
    boolean c;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b_2 anyClient) {
        com.google.android.gms.games.internal.c_2 gamesClient = (com.google.android.gms.games.internal.c_2) anyClient;
        // The flag is copied to a local first. The call still reads this.c at run time, not at
        // construction.
        boolean flag = this.c;
        gamesClient.a(this, this.a, this.b, false, true, false, flag);
    }

    protected t() {
    }
}
