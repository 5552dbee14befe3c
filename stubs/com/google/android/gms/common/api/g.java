package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the api-client handle (Google Play services is not served by any registry).
 * It holds one service client. a(request) and b(request) both run the request against that client
 * at once (the real service queues a and executes b); each run is noted in routes as "a ..." or
 * "b ..." with the request's class name, so a caller can see which way a request went.
 */
public class g
{
    private final a_2.b_2 c;
    public final List<String> routes = new ArrayList<String>();

    public g(a_2.b_2 client)
    {
        this.c = client;
    }

    /** The service client of this handle. */
    public a_2.b_2 a()
    {
        return c;
    }

    public <R extends j> h<R> a(a_2.a_3 request)
    {
        return run("a", request);
    }

    public <R extends j> h<R> b(a_2.a_3 request)
    {
        return run("b", request);
    }

    private <R extends j> h<R> run(String route, a_2.a_3 request)
    {
        routes.add(route + " " + request.getClass().getSimpleName());
        request.a(c);
        return new h<R>() {};
    }
}
