package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in (Google Play services is not served by any registry): the room update listener.
 * games.internal.a uses it as a type only.
 */
public interface f
{
}
