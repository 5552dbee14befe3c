package com.google.android.gms.common.api;

/**
 * Stand-in (Google Play services is not served by any registry): the pending result
 * that g.a and g.b hand back. games.internal.a uses no member of it.
 */
public interface h<R extends j>
{
}
