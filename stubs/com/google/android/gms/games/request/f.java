package com.google.android.gms.games.request;

/**
 * Stand-in (Google Play services is not served by any registry): the game request listener.
 * games.internal.a uses it as a type only.
 */
public interface f
{
}
