package com.google.android.gms.common.api;

/**
 * Stand-in (Google Play services is not served by any registry): the api-client types that the
 * requests of games.internal.a are built on.
 */
public final class a_2
{
    private a_2()
    {
    }

    /**
     * The service client a request runs against (games.internal.c_2 in the games layer).
     */
    public interface b_2
    {
    }

    /**
     * Base of every request: g runs a(client); a(Status) builds the result of a failed call.
     */
    public static abstract class a_3
    {
        protected abstract void a(b_2 client);

        public abstract j a(Status status);
    }
}
