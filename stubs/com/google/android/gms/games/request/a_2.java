package com.google.android.gms.games.request;

/**
 * Stand-in (Google Play services is not served by any registry): a buffer of game requests.
 * games.internal.a uses it as a type only.
 */
public interface a_2
{
}
