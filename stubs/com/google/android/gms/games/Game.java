package com.google.android.gms.games;

/**
 * Stand-in (Google Play services is not served by any registry): a game's metadata.
 * games.internal.a uses it as a type only.
 */
public interface Game
{
}
