package com.google.android.gms.games.b;

/**
 * Stand-in (Google Play services is not served by any registry): a player's score on
 * a leaderboard. games.internal.a uses it as a type only.
 */
public interface e
{
}
