package com.google.android.gms.games.multiplayer;

/**
 * Stand-in (Google Play services is not served by any registry):
 * the listener of incoming invitations.
 * games.internal.a uses it as a type only.
 */
public interface e
{
}
