/*
 * Turns games.a.d calls into call objects handed to the api client. The exception is a(apiClient),
 * which takes its Intent straight from com.google.android.gms.games.c_2.a(apiClient). The boolean
 * overload passes a b_2 to apiClient.a and returns the resulting h. Every String overload passes
 * its object to apiClient.b, and the void variants drop what that call returns. Each call object
 * keeps this instance and its arguments, and the nested b_2 and a_3 bases supply the a(Status)
 * method that builds a typed status object.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class a_2 implements com.google.android.gms.games.a.d
{

    public a_2()
    {
    }

    @Override
    public final Intent a(com.google.android.gms.common.api.g apiClient)
    {
        return com.google.android.gms.games.c_2.a(apiClient).m();
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.a_2> a(com.google.android.gms.common.api.g apiClient, boolean flag)
    {
        // b_2 keeps flag and this owner; it extends a_3, so its status object is an l.
        return apiClient.a(new com.google.android.gms.games.internal.a.b_2(this, flag));
    }

    @Override
    public final void a(com.google.android.gms.common.api.g apiClient, String s)
    {
        apiClient.b(new d(this, s, s));
    }

    @Override
    public final void a(com.google.android.gms.common.api.g apiClient, String s, int i)
    {
        apiClient.b(new h(this, s, s, i));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> b(com.google.android.gms.common.api.g apiClient, String s)
    {
        return apiClient.b(new e(this, s, s));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> b(com.google.android.gms.common.api.g apiClient, String s, int i)
    {
        return apiClient.b(new i(this, s, s, i));
    }

    @Override
    public final void c(com.google.android.gms.common.api.g apiClient, String s)
    {
        apiClient.b(new f(this, s, s));
    }

    @Override
    public final void c(com.google.android.gms.common.api.g apiClient, String s, int i)
    {
        apiClient.b(new j(this, s, s, i));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> d(com.google.android.gms.common.api.g apiClient, String s)
    {
        return apiClient.b(new g(this, s, s));
    }

    @Override
    public final com.google.android.gms.common.api.h<com.google.android.gms.games.a.d.b_2> d(com.google.android.gms.common.api.g apiClient, String s, int i)
    {
        return apiClient.b(new k(this, s, s, i));
    }

    /**
     * Base for call objects that carry one String; a(Status) wraps the Status in an m typed as
     * games.a.d.b_2.
     */
    static abstract class b_2 extends com.google.android.gms.games.c_2.a_2
    {
        final String a;

        private com.google.android.gms.games.a.d.b_2 b(Status status) {
            return new m(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }

        public b_2(String s)
        {
            this.a = s;
        }
    }

    /**
     * Base with no stored argument; a(Status) wraps the Status in an l typed as games.a.d.a_2, the
     * result type of the boolean overload.
     */
    static abstract class a_3 extends com.google.android.gms.games.c_2.a_2
    {

        private com.google.android.gms.games.a.d.a_2 b(Status status) {
            return new l(this, status);
        }

        @Override
        public final com.google.android.gms.common.api.j a(Status status)
        {
            return b(status);
        }
    }
}
