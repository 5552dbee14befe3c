package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in (Google Play services is not served by any registry): a real-time socket to a
 * participant.
 * games.internal.a uses it as a type only.
 */
public interface d
{
}
