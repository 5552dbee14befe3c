package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the turn-based match update listener.
 * games.internal.a uses it as a type only.
 */
public interface b_2
{
}
