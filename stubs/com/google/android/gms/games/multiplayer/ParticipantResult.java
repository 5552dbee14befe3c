package com.google.android.gms.games.multiplayer;

/**
 * Stand-in (Google Play services is not served by any registry): a participant's
 * result in a turn-based match. games.internal.a uses it as a type only.
 */
public class ParticipantResult
{
}
