package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in (Google Play services is not served by any registry): a turn-based match.
 * games.internal.a uses it as a type only.
 */
public interface TurnBasedMatch
{
}
