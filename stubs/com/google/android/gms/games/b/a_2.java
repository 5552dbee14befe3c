package com.google.android.gms.games.b;

/**
 * Stand-in (Google Play services is not served by any registry): a leaderboard.
 * games.internal.a uses it as a type only.
 */
public interface a_2
{
}
