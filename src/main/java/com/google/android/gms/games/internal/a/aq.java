/*
 * Implements games.b.m. The two Intent getters and both void a(apiClient, s, l, ...) calls go
 * straight to com.google.android.gms.games.c_2.a(apiClient). Every other method builds a call
 * object that keeps this instance plus its arguments, and returns what apiClient.a returns, or
 * what apiClient.b returns for the two b(apiClient, s, l, ...) overloads. The four nested bases
 * a_2, b_2, c_2 and d differ only in the status object they build from a Status: bc, bd, be and bf
 * respectively, each typed as the matching games.b.m result.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class aq
    implements com.google.android.gms.games.b.m
{
    /**
     * Base of ar, au, ba and bb; a(Status) answers with a bc typed as b.m.a_2.
     */
    abstract static class a_2 extends com.google.android.gms.games.c_2.a_2
    {

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }

        private com.google.android.gms.games.b.m.a_2 b(Status status)
        {
            return new bc(this, status);
        }

        a_2()
        {
        }
    }

    /**
     * Base of as, at, aw, ax and ay, so all of them yield b.m.c_2 status objects through be.
     */
    abstract static class c_2 extends com.google.android.gms.games.c_2.a_2
    {

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }

        private com.google.android.gms.games.b.m.c_2 b(Status status)
        {
            return new be(this, status);
        }

        c_2()
        {
        }
    }

    /**
     * Base of az, the call object that both b(apiClient, s, l, ...) overloads send through
     * apiClient.b; its status object is a bf.
     */
    protected static abstract class d extends com.google.android.gms.games.c_2.a_2
    {

        private com.google.android.gms.games.b.m.d b(Status status)
        {
            return new bf(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }

        protected d()
        {
        }
    }

    /**
     * Base of av; a(Status) answers with a bd typed as b.m.b_2.
     */
    abstract static class b_2 extends com.google.android.gms.games.c_2.a_2
    {

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }

        private com.google.android.gms.games.b.m.b_2 b(Status status)
        {
            return new bd(this, status);
        }

        b_2()
        {
        }
    }


    public aq()
    {
    }

    @Override
    public final Intent a(com.google.android.gms.common.api.g apiClient)
    {
        return com.google.android.gms.games.c_2.a(apiClient).l();
    }

    @Override
    public final Intent a(com.google.android.gms.common.api.g apiClient, String s)
    {
        return com.google.android.gms.games.c_2.a(apiClient).a(s);
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.b.f filter, int i, int j)
    {
        // ay keeps filter, i and j and gives them unchanged to the client's four-argument a.
        return apiClient.a(new ay(this, filter, i, j));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.b_2> a(com.google.android.gms.common.api.g apiClient, String s, int i, int j)
    {
        // av adds a null argument ahead of s, i and j when it calls the client.
        return apiClient.a(new av(this, s, i, j));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> a(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k)
    {
        // Sends false as the final flag; the six-argument overload sends the caller's flag.
        return apiClient.a(new aw(this, s, i, j, k, false));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> a(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k, boolean flag)
    {
        return apiClient.a(new aw(this, s, i, j, k, flag));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.a_2> a(com.google.android.gms.common.api.g apiClient, String s, boolean flag)
    {
        // au keeps s and flag for the client's three-argument a.
        return apiClient.a(new au(this, s, flag));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.a_2> a(com.google.android.gms.common.api.g apiClient, boolean flag)
    {
        // ar keeps flag and hands it to the client's b together with itself.
        return apiClient.a(new ar(this, flag));
    }

    @Override
    public final void a(com.google.android.gms.common.api.g apiClient, String s, long l)
    {
        // With no extra string, null goes both first and last; the four-argument overload differs
        // only in passing extra as the last argument.
        com.google.android.gms.games.c_2.a(apiClient).a(null, s, l, null);
    }

    @Override
    public final void a(com.google.android.gms.common.api.g apiClient, String s, long l, String extra)
    {
        com.google.android.gms.games.c_2.a(apiClient).a(null, s, l, extra);
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> b(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k)
    {
        // Mirrors the five-argument a overload with the same fixed false, but builds an ax, which
        // calls the client's b rather than a.
        return apiClient.a(new ax(this, s, i, j, k, false));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.c_2> b(com.google.android.gms.common.api.g apiClient, String s, int i, int j, int k, boolean flag)
    {
        return apiClient.a(new ax(this, s, i, j, k, flag));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.d> b(com.google.android.gms.common.api.g apiClient, String s, long l)
    {
        // Builds az with a null extra and sends it through apiClient.b, not apiClient.a; the
        // returned h carries a b.m.d.
        return apiClient.b(new az(this, s, l, null));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.b.m.d> b(com.google.android.gms.common.api.g apiClient, String s, long l, String extra)
    {
        return apiClient.b(new az(this, s, l, extra));
    }

}
